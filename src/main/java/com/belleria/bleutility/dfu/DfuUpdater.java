/*
 * Runs a BLE firmware update through the Nordic DFU library. The constructor stores the target
 * address, the zip path and a listener, and setName optionally adds a device name. start then
 * builds a DfuServiceInitiator, registers a progress listener and launches DfuService. The inner
 * listener forwards every library event unchanged to the caller's DfuUpdaterListener, and removes
 * itself on completion, abort or error. Because the last listener is kept in a field, a repeated
 * start removes the earlier one before registering a new one, so events are not delivered twice.
 */
package com.belleria.bleutility.dfu;

import android.content.Context;
import android.os.Build;

import no.nordicsemi.android.dfu.DfuProgressListener;
import no.nordicsemi.android.dfu.DfuServiceInitiator;
import no.nordicsemi.android.dfu.DfuServiceListenerHelper;

public class DfuUpdater {
    private Context mContext;
    private String mAddress;
    private String mName;
    private String mZipPath;
    private DfuUpdaterListener mDfuUpdaterListener;

    private DfuServiceInitiator starter;
    private DfuProgressListener mProgressListener;

    public DfuUpdater(Context context, String address,String zipPath, DfuUpdaterListener listener) {
        mContext = context;
        mAddress = address;
        mZipPath = zipPath;
        mDfuUpdaterListener = listener;
    }

    /**
     * Takes effect only if called before start; otherwise start passes null to setDeviceName.
     */
    public void setName(String name) {
        mName = name;
    }

    public void start() {
        // Keeps the bond and asks the device for a packet receipt notification every 10 packets.
        // It also enables buttonless entry into secure DFU mode.
        starter = new DfuServiceInitiator(mAddress)
                .setDeviceName(mName)
                .setKeepBond(true)
                .setPacketsReceiptNotificationsEnabled(true)
                .setPacketsReceiptNotificationsValue(10)
                .setUnsafeExperimentalButtonlessServiceInSecureDfuEnabled(true)
                .setZip(mZipPath);

        // Notification channels exist only from Android 8.0 (API 26), so the channel is created
        // only on those versions.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            DfuServiceInitiator.createDfuNotificationChannel(mContext);
        }

        // Drops the listener from an earlier start so that each event reaches the caller once.
        if (mProgressListener != null) {
            DfuServiceListenerHelper.unregisterProgressListener(mContext, mProgressListener);
        }
        mProgressListener = new DfuProgressListener() {
            @Override
            public void onDeviceConnecting(String deviceAddress) {
                mDfuUpdaterListener.onDeviceConnecting(deviceAddress);
            }

            @Override
            public void onDeviceConnected(String deviceAddress) {
                mDfuUpdaterListener.onDeviceConnected(deviceAddress);
            }

            @Override
            public void onDfuProcessStarting(String deviceAddress) {
                mDfuUpdaterListener.onDfuProcessStarting(deviceAddress);
            }

            @Override
            public void onDfuProcessStarted(String deviceAddress) {
                mDfuUpdaterListener.onDfuProcessStarted(deviceAddress);
            }

            @Override
            public void onEnablingDfuMode(String deviceAddress) {
                mDfuUpdaterListener.onEnablingDfuMode(deviceAddress);
            }

            @Override
            public void onProgressChanged(String deviceAddress, int percent, float speed, float avgSpeed, int currentPart, int partsTotal) {
                mDfuUpdaterListener.onProgressChanged(deviceAddress,percent,speed,avgSpeed,currentPart,partsTotal);
            }

            @Override
            public void onFirmwareValidating(String deviceAddress) {
                mDfuUpdaterListener.onFirmwareValidating(deviceAddress);
            }

            @Override
            public void onDeviceDisconnecting(String deviceAddress) {
                mDfuUpdaterListener.onDeviceDisconnecting(deviceAddress);
            }

            @Override
            public void onDeviceDisconnected(String deviceAddress) {
                mDfuUpdaterListener.onDeviceDisconnected(deviceAddress);
            }

            @Override
            public void onDfuCompleted(String deviceAddress) {
                // Completion, abort and error end the process, so the listener unregisters itself
                // before it notifies the caller. The field keeps the reference until the next
                // start.
                DfuServiceListenerHelper.unregisterProgressListener(mContext, this);
                mDfuUpdaterListener.onDfuCompleted(deviceAddress);
            }

            @Override
            public void onDfuAborted(String deviceAddress) {
                DfuServiceListenerHelper.unregisterProgressListener(mContext, this);
                mDfuUpdaterListener.onDfuAborted(deviceAddress);
            }

            @Override
            public void onError(String deviceAddress, int error, int errorType, String message) {
                DfuServiceListenerHelper.unregisterProgressListener(mContext, this);
                mDfuUpdaterListener.onError(deviceAddress,error,errorType,message);
            }
        };
        // Registers the listener before the service starts, so the first events, such as
        // connecting, already have a receiver.
        DfuServiceListenerHelper.registerProgressListener(mContext, mProgressListener);
        starter.start(mContext, DfuService.class);
    }

    /**
     * Mirrors the DfuProgressListener callbacks one to one, with the same parameters.
     */
    public interface DfuUpdaterListener{

        void onDeviceConnecting(String deviceAddress);

        void onDeviceConnected(String deviceAddress);

        void onDfuProcessStarting(String deviceAddress);

        void onDfuProcessStarted(String deviceAddress);

        void onEnablingDfuMode(String deviceAddress);

        void onProgressChanged(String deviceAddress, int percent, float speed, float avgSpeed, int currentPart, int partsTotal);

        void onFirmwareValidating(String deviceAddress);

        void onDeviceDisconnecting(String deviceAddress);

        void onDeviceDisconnected(String deviceAddress);

        void onDfuCompleted(String deviceAddress);

        void onDfuAborted(String deviceAddress);

        void onError(String deviceAddress, int error, int errorType, String message);
    }
}
