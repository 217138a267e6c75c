package com.naver.audioeditor.core;

import androidx.annotation.NonNull;

import com.naver.audioeditor.data.MarkerDrawData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Keeps markers sorted by endPosition. After each add, remove, merge or load, the indices and the
 * FIRST/SPLIT/LAST types are recomputed.
 */
public class MarkerContainer {

    /**
     * Starts at 1 and goes up once for each added marker that is not at totalDuration.
     * synchronizeData() can overwrite it.
     */
    private int autoCount = 1;
    /**
     * Editor totalDuration
     */
    private int totalDuration = 0;
    /**
     * 현재 편집기에서 선택 되어있는 마커
     */
    private MarkerDrawData selectedMarker;

    /**
     * 마커 정렬을 위한 Comparator 객체
     */
    private Comparator<MarkerDrawData> endComparator = new Comparator<MarkerDrawData>() {

        @Override
        public int compare(MarkerDrawData c1, MarkerDrawData c2) {

            // Explicit comparisons, so large positions cannot overflow the way a subtraction
            // could. Collections.sort is stable, so markers with equal endPosition keep their
            // insertion order.
            if (c1.getEndPosition() < c2.getEndPosition()) {
                return -1;
            } else if (c1.getEndPosition() > c2.getEndPosition()) {
                return 1;
            } else {
                return 0;
            }

        }
    };
    /**
     * 편집기 에 등록되어 있는 마커들
     */
    private List<MarkerDrawData> markers = new ArrayList<>();

    public MarkerContainer() {
    }

    /**
     * 해당 시간에 마커를 찍기 가능한 지 파악하기 위한 메서드 아래 조건을 추가한다.
     * <p>
     * 1. endPosition ± 50 이 0 ~ totalDuration 범위를 벗어나면 찍지 않는다.
     *    (마커가 없고 endPosition 이 totalDuration 인 경우는 예외)
     * 2. 기존 마커의 ± 50 이내에 있을 때 찍지 않는다.
     *
     * @param endPosition
     * @return 마커를 찍을 수 있는지 여부
     */
    private boolean canPlaceMarkerAt(long endPosition) {
        // For example, with totalDuration 10000, positions 50 to 9950 are accepted. An existing
        // marker at 3000 blocks 2950 to 3050 inclusive.
        if (endPosition <= 0) {
            return false;
        }

        int markerCount = markers.size();

        // totalDuration 범위 안의 점만 찍는다.
        if ((endPosition - 50) >= 0 && (endPosition + 50) <= totalDuration) {

            if (markerCount == 0) {
                return true;
            }

            for (int i = 0; i < markerCount; i++) {
                long curEndPosition = markers.get(i).getEndPosition();

                if (!((curEndPosition - 50) <= endPosition)) {
                    continue;
                }

                if (!((curEndPosition + 50) >= endPosition)) {
                    continue;
                }

                return false; // 기존 점과 좌우로 50 이내의 점이 있다면 추가 하지 않는다
            }
        } else {

            // 10000 is only accepted when the list is empty.
            if (markerCount == 0 && endPosition == totalDuration) {
                return true;
            }

            return false;
        }

        return true;
    }

    private void appendMarker(@NonNull String markerName, int endPosition, float endPositionX, boolean isSelect) {
        // totalDuration 위치가 아닐 때 autoCount 증가
        if (endPosition != totalDuration) {
            autoCount++;
        }

        MarkerDrawData data = new MarkerDrawData();
        data.setEndData(endPosition, endPositionX);
        data.setMarkerName(markerName);
        data.setType(MarkerDrawData.Type.SPLIT);

        if (isSelect) {
            data.setAction(MarkerDrawData.Action.FLASH);
        } else {
            data.setAction(null);
        }

        markers.add(data);
    }

    /**
     * 마커 삭제
     *
     * @param markerData
     */
    public void remove(@NonNull MarkerDrawData markerData) {

        float deletedEndPositionX = 0;
        int deletedEndPosition = 0;
        // The stored index must be current, meaning refreshMarkerIndices() ran after the last
        // structural change.
        int deleteMarkerIndex = markerData.getIndex();//아이템 인덱스확인

        //선택된 마커를 해제
        if (markerData.isSelected())
            selectMarker(-1);

        // 마지막 인덱스를 삭제 할 경우
        if (deleteMarkerIndex == markers.size() - 1) {
            // Removing the last marker shifts nothing, because no marker follows it.
            markers.remove(markerData);
            refreshMarkerIndices();
            return;
        } else if (deleteMarkerIndex == 0) { // 첫번째 인덱스를 삭제 할 경우
            deletedEndPosition = markerData.getEndPosition();
            deletedEndPositionX = markerData.getEndPositionX();
        } else {
            // The shift is the length of the segment that ended at the removed marker. For
            // example, with markers at 1000, 3000 and 6000, removing 3000 gives a shift of 2000,
            // and 6000 becomes 4000.
            deletedEndPosition = markerData.getEndPosition() - markers.get(deleteMarkerIndex - 1).getEndPosition();
            deletedEndPositionX = markerData.getEndPositionX() - markers.get(deleteMarkerIndex - 1).getEndPositionX();
        }

        // Builds a new list. Later markers are the same objects, moved back by the removed
        // segment.
        List<MarkerDrawData> mergedlist = new ArrayList<>(markers.subList(0, deleteMarkerIndex));

        for (int i = deleteMarkerIndex + 1; i < markers.size(); i++) {

            MarkerDrawData data = markers.get(i);

            data.setEndData(
                    data.getEndPosition() - deletedEndPosition,
                    data.getEndPositionX() - deletedEndPositionX);

            mergedlist.add(data);
        }

        markers = mergedlist;

        refreshMarkerIndices();
    }

    /**
     * 2개의 마커를 합칠 때 사용
     *
     * @param markerData
     */
    public void merge(@NonNull MarkerDrawData markerData) {
        if (markers.size() > markerData.getIndex()) {
            // Unlike remove(), later markers are not shifted, so the following segment absorbs the
            // removed one.
            markers.remove(markerData.getIndex());
        }

        if (markerData.isSelected())
            selectMarker(-1);

        refreshMarkerIndices();
    }

    /**
     * Drawer내에서 선택되어있던 마커를 해제 및 선택 시 사용됨
     *
     * @param markerIndex 마커의 인덱스, -1 이면 선택 해제
     */
    public void selectMarker(int markerIndex) {

        // 선택된 마커 해제
        if (markerIndex == -1) {
            if (selectedMarker != null) {
                selectedMarker.setSelected(false);
            }
            selectedMarker = null;
            return;
        }

        // Selecting the marker that is already selected toggles it off. Uses selectedMarker's
        // stored index, so indices must be current.
        if (selectedMarker != null) {
            int selectedMarkerIndex = selectedMarker.getIndex();
            markers.get(selectedMarkerIndex).setSelected(false);

            if (selectedMarkerIndex == markerIndex) {
                selectedMarker = null;
                return;
            }

        }

        // markerIndex must be between 0 and size - 1, otherwise ArrayList.get throws.
        selectedMarker = markers.get(markerIndex);
        selectedMarker.setSelected(true);

    }

    public void setMoving(int markerIndex, boolean isMoving) {
        MarkerDrawData data = markers.get(markerIndex);

        data.setMoving(isMoving);

        if (isMoving) {
            data.setAction(MarkerDrawData.Action.MOVE);
        } else {
            // Both setters act on the same object that markers holds, so no re-sort or re-index
            // happens.
            data.resetAction();
        }
    }

    /**
     * index 이후의 마커들을 endPosition, endPositionX 만큼 앞으로 당긴다.
     */
    public void changeMarkerPosition(int index, int endPosition, float endPositionX) {

        List<MarkerDrawData> result = new ArrayList<>();
        for (int i = 0; i < markers.size(); ++i) {
            MarkerDrawData target = markers.get(i);

            // The marker at index itself is shifted too, not only those after it.
            if (i < index) {
                result.add(target);
            } else {
                target.setEndData(target.getEndPosition() - endPosition, target.getEndPositionX() - endPositionX);
                result.add(target);
            }

        }

        markers = result;
    }

    /**
     * @param originEndPosition
     * @param finalEndPosition
     * @param originEndPositionX
     * @param finalEndPositionX
     *                          처음에 좌우 이동한 후 난 후 UP이 되었을 때  이동된 마커의 후 좌표 업데이트를 받아온다.
     */
    public void changeMarkerPosition(int originEndPosition, int finalEndPosition, float originEndPositionX, float finalEndPositionX) {
        List<MarkerDrawData> result = new ArrayList<>();


        for (MarkerDrawData target : markers) {

            //이동하지 않은 마커의 경우
            if (target.getType() != MarkerDrawData.Type.LAST && target.getEndPosition() <= originEndPosition) {
                result.add(target);
                continue;
            }

            target.setEndData(target.getEndPosition() + (finalEndPosition - originEndPosition), target.getEndPositionX() + (finalEndPositionX - originEndPositionX));
            result.add(target);
        }

        markers = result;

    }

    /**
     * @param index
     * @return 다음 마커의 endPosition, 해당 마커 뒤의 마커가 없을 때는 해당 마커의 값을 반환한다.
     */
    public int getNextEndPosition(int index) {
        // Depends on types set by refreshMarkerIndices(). For any non-LAST marker, index + 1
        // exists.
        if (markers.get(index).getType() == MarkerDrawData.Type.LAST) {
            return markers.get(index).getEndPosition();
        }
        return markers.get(index + 1).getEndPosition();
    }

    /**
     * @param index
     * @return 다음 마커의 X좌표, 해당 마커 뒤의 마커가 없을 때는 해당 마커의 값을 반환한다.
     */
    public float getNextEndPositionX(int index) {
        if (markers.get(index).getType() == MarkerDrawData.Type.LAST) {
            return markers.get(index).getEndPositionX();
        }
        return markers.get(index + 1).getEndPositionX();
    }


    /**
     * @param index
     * @return 이전 마커의 endPosition, 없을 때는 0 을 반환
     */
    public int getPreviousEndPosition(int index) {
        // A single marker has type LAST, not FIRST, so the size check is what makes it return 0.
        if (markers.get(index).getType() == MarkerDrawData.Type.FIRST || markers.size() == 1) {
            return 0;
        }

        return markers.get(index - 1).getEndPosition();
    }

    /**
     * @param index
     * @return 이전 마커의 X좌표, 없을 때는 0 을 반환
     */
    public float getPreviousEndPositionX(int index) {
        if (markers.get(index).getType() == MarkerDrawData.Type.FIRST || markers.size() == 1) {
            return 0;
        }

        return markers.get(index - 1).getEndPositionX();
    }

    /**
     * 마커 추가
     *
     * @param endPosition
     * @param endPositionX
     * @param markerName
     * @return 추가 여부
     */
    public boolean add(@NonNull String markerName, int endPosition, float endPositionX, boolean isSelect) {

        if (!canPlaceMarkerAt(endPosition)) {
            return false;
        }

        appendMarker(markerName, endPosition, endPositionX, isSelect); // 마커를 넣는다.

        // The new marker is appended and then sorted into place. Re-indexing has to come after the
        // sort.
        Collections.sort(markers, endComparator); //정렬

        refreshMarkerIndices();

        return true;
    }

    private void refreshMarkerIndices() {
        // Rebuilt from the markers' own isSelected flags rather than kept from before.
        selectedMarker = null;
        int markerSize = markers.size();

        for (int i = 0; i < markerSize; i++) {
            MarkerDrawData data = markers.get(i);
            data.setIndex(i);
            data.setType(MarkerDrawData.Type.SPLIT);

            if (data.isSelected()) {
                selectedMarker = data;
            }

            if (i == 0) { //first일 때
                data.setType(MarkerDrawData.Type.FIRST);
            }

        }

        if (markers.size() >= 1) {
            // This overrides FIRST, so a single marker ends up as LAST.
            markers.get(markers.size() - 1).setType(MarkerDrawData.Type.LAST);
        }
    }

    /**
     * @param markerName
     * @return 해당 마커명이 등록되어 있는 여부
     */
    public boolean hasSameName(String markerName) {

        // markerName must not be null, since equals() is called on it.
        for (MarkerDrawData markerData : getMarkerDrawData()) {
            if (markerName.equals(markerData.getMarkerName())) {
                return true;
            }
        }

        return false;
    }

    /**
     * @param duration
     */
    public void setTotalDuration(int duration) {
        totalDuration = duration;
    }

    /**
     * @return save를 했을 때 저장 기록용 마커 데이터 목록
     */
    public List<MarkerData> getMarkerData() {

        ArrayList<MarkerData> result = new ArrayList<>();
        for (MarkerDrawData data : getMarkerDrawData()) {
            MarkerData target = new MarkerData(data);
            result.add(target);
        }

        return result;
    }

    /**
     * @return 현재 마커들의 정보
     */
    public List<MarkerDrawData> getMarkerDrawData() {

        List<MarkerDrawData> allMarkers = new ArrayList<>();
        // A new list, so adding to or removing from it leaves the container alone. The marker
        // objects themselves are shared.
        allMarkers.addAll(markers);

        return allMarkers;
    }

    /**
     * @param touchX
     * @param touchY
     * @return 터치 좌표가 영역 안에 있는 마커, 없으면 null
     */
    public MarkerDrawData getTouchedMarkerData(float touchX, float touchY) {

        // 뒤쪽 마커부터 검사한다
        int markerSize = markers.size();
        // Scans from the end, so where touch areas overlap, the later marker wins.
        for (int i = markerSize - 1; i >= 0; i--) {
            if (markers.get(i).isInArea(touchX, touchY)) {
                return markers.get(i);
            }
        }


        return null;
    }

    public int getSize() {
        return markers.size();
    }

    public MarkerDrawData getSelectedMarker() {
        return selectedMarker;
    }

    public int getAutoCountValue() {
        return autoCount;
    }

    // 생명주기 제어에 대한 메서드
    //--------------------------------------------------------------------------------------------
    public void release() {
        markers.clear();
    }

    public void synchronizeData(List<MarkerData> loadMarkerData, int autoCount) {

        markers.clear();

        for (MarkerData data : loadMarkerData) {
            MarkerDrawData markerDrawData = new MarkerDrawData(data);
            markers.add(markerDrawData);
        }

        // Restored from the saved value, not recounted from the loaded markers.
        this.autoCount = autoCount;

        refreshMarkerIndices();
    }

    public void updateEndData(int index, int endPo, float endPX) {
        // Neither re-sorts nor re-indexes. The new position must keep the list ordered by
        // endPosition.
        markers.get(index).setEndData(endPo, endPX);
    }


}
