/*
 * Maps a stand value from bike data to stand (1) or fold (0), returning null for null or any other
 * value.
 */
package com.belleria.ebikeutility.connect;

public enum BikeStandStatus {
    stand,
    fold;

    public static BikeStandStatus convert2BikeStandStatus(Integer standValue){
        if(standValue == null){
            return null;
        }
        switch (standValue){
            case 0:
                return fold;
            case 1:
                return stand;
            default:
                return null;
        }
    }

}
