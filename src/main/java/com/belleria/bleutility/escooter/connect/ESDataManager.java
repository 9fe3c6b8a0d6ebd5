/*
 * Keeps the current ESHMIData snapshot and relays its change events to any number of registered
 * listeners. An internal relay listener is attached to every snapshot; each of its overrides calls
 * the base implementation and then forwards the same event to each registered listener. GATT
 * callbacks enter through onCharacteristicChanged, which hands notifications from the read
 * characteristic to the snapshot's parser, and onCharacteristicRead, which stores the software
 * revision string and then signals readiness. resetData swaps in a fresh snapshot while keeping
 * the registered listeners.
 */
package com.belleria.bleutility.escooter.connect;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.belleria.bleutility.ByteParser;
import com.belleria.bleutility.SwitchStatus;
import com.belleria.bleutility.datamodel.CommandType;
import com.belleria.bleutility.escooter.EscooterBLEUUID;
import com.belleria.bleutility.escooter.datamodel.BindPasswordStatus;
import com.belleria.bleutility.escooter.datamodel.ELockPasswordMatchingStatus;
import com.belleria.bleutility.escooter.datamodel.ESCruiseMode;
import com.belleria.bleutility.escooter.datamodel.ESHMIData;
import com.belleria.bleutility.escooter.datamodel.ESLockStatus;
import com.belleria.bleutility.escooter.datamodel.ESSidelightDisplayMode;
import com.belleria.bleutility.escooter.datamodel.ESSpeedMode;
import com.belleria.bleutility.escooter.datamodel.ESSpeedUnit;
import com.belleria.bleutility.escooter.datamodel.FindEScooterStatus;
import com.belleria.bleutility.escooter.listener.ESHMIDataListener;

import java.util.concurrent.CopyOnWriteArrayList;

public class ESDataManager {
    /**
     * Public and replaced by resetData, so a caller holding the old reference keeps seeing the old
     * object.
     */
    public ESHMIData esHMIData = new ESHMIData();
    /**
     * Copy-on-write list: listeners may register or unregister during a dispatch, and each loop
     * iterates over the contents present when it started.
     */
    private CopyOnWriteArrayList<ESHMIDataListener> m_ESHMIDataListenerList = new CopyOnWriteArrayList<>();
    /**
     * Relay attached to each snapshot: every event first goes to the base implementation, then to
     * registered listeners in registration order.
     */
    private ESHMIDataListener m_ESHMIDataListener = new ESHMIDataListener() {
        @Override
        public void onFindEScooterStatusChange(FindEScooterStatus newFindEScooterStatus) {
            super.onFindEScooterStatusChange(newFindEScooterStatus);

            for (ESHMIDataListener eskmiDataListener : m_ESHMIDataListenerList) {
                eskmiDataListener.onFindEScooterStatusChange(newFindEScooterStatus);
            }
        }

        @Override
        public void onESCruiseMode(ESCruiseMode newESCruiseMode) {
            super.onESCruiseMode(newESCruiseMode);

            for (ESHMIDataListener eshmiDataListener : m_ESHMIDataListenerList) {
                eshmiDataListener.onESCruiseMode(newESCruiseMode);
            }
        }

        @Override
        public void onESSpeedUnitChange(ESSpeedUnit esSpeedUnit) {
            super.onESSpeedUnitChange(esSpeedUnit);

            for (ESHMIDataListener eshmiDataListener : m_ESHMIDataListenerList) {
                eshmiDataListener.onESSpeedUnitChange(esSpeedUnit);
            }
        }

        @Override
        public void onESSpeedModeChange(ESSpeedMode esSpeedMode) {
            super.onESSpeedModeChange(esSpeedMode);

            for (ESHMIDataListener eshmiDataListener : m_ESHMIDataListenerList) {
                eshmiDataListener.onESSpeedModeChange(esSpeedMode);
            }
        }

        @Override
        public void onReady() {
            super.onReady();

            for (ESHMIDataListener eskmiDataListener : m_ESHMIDataListenerList) {
                eskmiDataListener.onReady();
            }
        }

        @Override
        public void onESLockStatusChange(ESLockStatus newESLockStatus) {
            super.onESLockStatusChange(newESLockStatus);

            m_ESHMIDataListenerList.forEach(eshmiDataListener -> eshmiDataListener.onESLockStatusChange(newESLockStatus));
        }

        @Override
        public void onESSidelightDisplayModeChange(ESSidelightDisplayMode newESSidelightDisplayMode) {
            super.onESSidelightDisplayModeChange(newESSidelightDisplayMode);

            m_ESHMIDataListenerList.forEach(eshmiDataListener -> eshmiDataListener.onESSidelightDisplayModeChange(newESSidelightDisplayMode));
        }

        @Override
        public void onLightStatusChange(SwitchStatus switchStatus) {
            super.onLightStatusChange(switchStatus);

            m_ESHMIDataListenerList.forEach(eshmiDataListener -> eshmiDataListener.onLightStatusChange(switchStatus));
        }

        @Override
        public void onBindPasswordStatusChange(BindPasswordStatus newBindPasswordStatus) {
            super.onBindPasswordStatusChange(newBindPasswordStatus);

            m_ESHMIDataListenerList.forEach(eshmiDataListener -> eshmiDataListener.onBindPasswordStatusChange(newBindPasswordStatus));
        }

        @Override
        public void onELockPasswordMatchingStatusChanged(ELockPasswordMatchingStatus newMatchingStatus) {
            super.onELockPasswordMatchingStatusChanged(newMatchingStatus);

            m_ESHMIDataListenerList.forEach(eshmiDataListener -> eshmiDataListener.onELockPasswordMatchingStatusChanged(newMatchingStatus));
        }

        @Override
        public void onCommandResponse(CommandType commandType) {
            super.onCommandResponse(commandType);

            m_ESHMIDataListenerList.forEach(eshmiDataListener -> eshmiDataListener.onCommandResponse(commandType));
        }
    };

    public ESDataManager() {
        // Without attaching the relay, events raised by the parser would reach no registered
        // listener.
        esHMIData.setESHMIDataListener(m_ESHMIDataListener);
    }

    /**
     * The fresh snapshot has every field null, so the next 171 frame reports each change-tracked
     * value again, since any decoded non-null value differs from null.
     */
    public void resetData() {
        esHMIData = new ESHMIData();
        esHMIData.setESHMIDataListener(m_ESHMIDataListener);
    }

    public void onCharacteristicChanged(BluetoothGattCharacteristic characteristic) {
        // Only changes on the read characteristic are parsed; all others are ignored here.
        if (characteristic.getUuid().equals(EscooterBLEUUID.UUID_CHARACTERISTICS_READ)) {
            esHMIData.parser(characteristic.getValue());
            ByteParser.getIntValue(17, 0, characteristic.getValue()).intValue();
        }
    }

    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        // Both the service and the characteristic must match; a software revision read from any
        // other service is ignored.
        if (characteristic.getService().getUuid().equals(EscooterBLEUUID.UUID_SERVICE_DEVICE_INFO) && characteristic.getUuid().equals(EscooterBLEUUID.UUID_CHARACTERISTICS_SOFTWARE_REVISION)) {
            // Decodes the whole characteristic value from offset 0 as a string.
            String swVersion = characteristic.getStringValue(0);
            esHMIData.swVersion = swVersion;

            if (m_ESHMIDataListener != null) {
                // Readiness is signalled only after the software revision read completes.
                m_ESHMIDataListener.onReady();
            }
        }
    }

    public void registerESHMIDataListener(ESHMIDataListener eshmiDataListener) {
        // No duplicate check: a listener added twice receives each event twice, and one unregister
        // call removes only one occurrence.
        m_ESHMIDataListenerList.add(eshmiDataListener);
    }

    public void unregisterESHMIDataListener(ESHMIDataListener eshmiDataListener) {
        m_ESHMIDataListenerList.remove(eshmiDataListener);
    }
}
