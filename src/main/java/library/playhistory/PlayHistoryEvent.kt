package library.playhistory

sealed class PlayHistoryEvent {
    /** 모바일 데이터 사용 경고 */
    class MobileDataAlert(val onConfirmed: (() -> Unit)? = null) : PlayHistoryEvent()

    /** 삭제 확인 BottomSheet 표시 */
    class DeleteRequested(val item: PlayHistoryChannel) : PlayHistoryEvent()

    /** 최근 클립 화면 이동 */
    object OpenHistory : PlayHistoryEvent()

    /** 채널 클릭 → 채널 화면 이동 */
    class ChannelClicked(val item: PlayHistoryChannel) : PlayHistoryEvent()

    /** 이전 위치와 새 위치의 아이템 갱신 */
    class ItemMoved(val oldIndex: Int, val newIndex: Int) : PlayHistoryEvent()

    /** 스낵바 메시지 */
    class ShowMessage(val resId: Int) : PlayHistoryEvent()

    /** 클립 선택 클릭 -> 재생, 일시정지 */
    class TogglePlay(val item: PlayHistoryChannel) : PlayHistoryEvent()

    class ItemChanged(val index: Int) : PlayHistoryEvent()
}
