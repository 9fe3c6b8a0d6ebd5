package com.belleria.bleutility.ebikehmimodule.connect.old;

public enum BLEConnectStatus {
    notPrepared(0),//尚未準備好
    noDevice(1),//未選擇設備
    notConnected(2),//尚未連接
    disconnecting(3),//斷線中
    connected(4),//已連接
    connectSearch(5),//連接搜尋中
    connecting(6);//連接中

    /**
     * Each value equals the constant's declaration position, 0 through 6.
     */
    public int value;
    BLEConnectStatus(int value) {
        this.value = value;
    }
}
