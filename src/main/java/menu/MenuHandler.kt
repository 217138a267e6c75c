package menu

/**
 * The handler variable of the menu screen's layout (HomeMenuBinding.setHandler); the layout keeps
 * it and calls nothing on it.
 */
interface MenuHandler
