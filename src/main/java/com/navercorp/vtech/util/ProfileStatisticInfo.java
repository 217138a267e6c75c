package com.navercorp.vtech.util;

import java.util.HashMap;

/**
 * 사용중인 프로파일러의 각 값들에 대한 기초 통계 정보를 저장하고 제공합니다.
 */
@SuppressWarnings("unused")
public class ProfileStatisticInfo {
    private int sampleCount = 0;
    /**
     * One map holds four entries per value name: the running sum under the name, the sum of
     * squares under name+"std", and the extremes under name+"min" and name+"max". A value name
     * must not equal another name plus one of these suffixes.
     */
    private HashMap<String, Double> values = new HashMap<>();

    private boolean hasValue(String valueName) {
        return values.containsKey(valueName);
    }

    /**
     * 지정된 프로파일 값의 평균 값을 반환합니다.
     *
     * @param valueName 값의 이름
     * @return double 평균 값
     */
    public synchronized double getAverage(String valueName) {
        if (!hasValue(valueName)) {
            return 0;
        }

        double average = values.get(valueName);
        // sampleCount only moves through updateSampleCount. Call it once per round of putDataValue
        // calls. A count of 0 gives Infinity or NaN here, not an exception.
        return average / sampleCount;
    }

    /**
     * 지정된 프로파일 값의 최대 값을 알아냅니다.
     *
     * @param valueName 값의 이름
     * @return double 최대 값
     */
    public synchronized double getMaxValue(String valueName) {
        String maxValueName = valueName + "max";
        if (!hasValue(maxValueName)) {
            return 0;
        }

        return values.get(maxValueName);
    }

    /**
     * 지정된 프로파일 값의 최소 값을 알아냅니다.
     *
     * @param valueName 값의 이름
     * @return double 최소 값
     */
    public synchronized double getMinValue(String valueName) {
        String minValueName = valueName + "min";
        if (!hasValue(minValueName)) {
            return 0;
        }

        return values.get(minValueName);
    }

    public synchronized double getStandardDeviation(String valueName) {
        String s2ValueName = valueName + "std";
        if (!hasValue(valueName) || !hasValue(s2ValueName)) {
            return 0;
        }

        // S = SQRT( E(AA) - E(A)^2 )
        double average = values.get(valueName) / sampleCount;
        // Population deviation from the running sums. For samples 2 and 4: sum 6, sum of squares
        // 20, n 2, average 3, so sqrt(20/2 - 9) = 1.
        return Math.sqrt((values.get(s2ValueName) / sampleCount) - (Math.pow(average, 2)));
    }

    public void initialize() {
        // After release the map is null and is recreated here. An existing map keeps its sums
        // while the count is reset to 0.
        if (null == values) {
            values = new HashMap<>();
        }

        sampleCount = 0;
    }

    public synchronized void putDataValue(String valueName, double data) {
        double value = 0;

        // After release, data is dropped without error until initialize runs.
        if (values == null) {
            return;
        } else if (values.containsKey(valueName)) {
//            0. 평균구하기 위해  합 계산용
            double sumValue = values.get(valueName);
//            1. 표준편차 구하기 위해 쓰는 제곱 합 계산용
            String s2ValueName = valueName + "std";
            double standardDeviation = values.get(s2ValueName);


            String maxValueName = valueName + "max"; // 맥시멈 값을 넣기 위한 목적
            String minValueName = valueName + "min"; // 미니멈 값을 넣기 위한 목적

//            2. 평균 계산
            sumValue += data;
            values.put(valueName, sumValue);

//            3. 제곱 합을 업데이트 해준다.
            standardDeviation += Math.pow(data, 2);
            values.put(s2ValueName, standardDeviation);

//            1. min 값이 업데이트 되는지 확인해주고 업데이트 해준다.
            value = values.get(minValueName);
            double minValue = Math.min(value, data);
            values.put(minValueName, minValue);

//            4. 업데이트된 max 값을 넣어준다.
            value = values.get(maxValueName);
            double maxValue = Math.max(value, data);
            values.put(maxValueName, maxValue);
        } else {
//                0. 이름을 저장.
            values.put(valueName, data);
            String s2ValueName = valueName + "std";
            values.put(s2ValueName, Math.pow(data, 2));
            String minValueName = valueName + "min";
//                자료형의 최대값(Double) 으로 초기화 해줘야 첫번째 데이터가 들어오고 난 후의 값 작은 것을 minValue로 가져간다.
            value = Double.MAX_VALUE;

//                1. min 값이 업데이트 되는지 확인해주고 업데이트 해준다.
            double minValue = Math.min(value, data);
            values.put(minValueName, minValue);

            String maxValueName = valueName + "max";
//                자료형의 최소값(Double) 으로 초기화 해줘야 첫번째 데이터가 들어오고 난 후의 값 큰 것을 maxValue로 가져간다.
            value = -Double.MAX_VALUE;
//                2. max 값이 업데이트 되는지 확인해주고 업데이트 해준다.
            double maxValue = Math.max(value, data);
            values.put(maxValueName, maxValue);
        }
    }

    public void updateSampleCount() {
        sampleCount++;
    }

    public void release() {
        if (values != null) {
            values.clear();
            values = null;
        }
        sampleCount = 0;
    }
}
