package app.util;

public class EnumUtils {

    /**
     * 인자로 넘어온 값이 정해진 Enum 리스트에서 하나라도 일치 즉, OR 조건일 때 사용
     *
     * @param value 입력값
     * @param <T>   Enum
     * @param list  Enum 리스트
     * @return value가 list에 포함이 되면 true, 아니면 false
     */
    public static <T extends Enum> boolean isOneOf(T value, T... list) {
        // A null value never matches, even when the list holds null.
        if (value == null) {
            return false;
        }
        // Identity comparison is exact for enum constants, and an empty list yields false.
        for (T item : list) {
            if (value == item) {
                return true;
            }
        }
        return false;
    }
}
