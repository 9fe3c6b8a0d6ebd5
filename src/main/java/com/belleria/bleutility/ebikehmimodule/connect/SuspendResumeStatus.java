/*
 * Two status codes, 0 and 1, stored as raw ints in value.
 */
package com.belleria.bleutility.ebikehmimodule.connect;

/**
 * suspend,         //0	系統暫停更新
 * resume,          //1	開始執行更新
 * */

public enum SuspendResumeStatus {
	suspend(0x00),
	resume(0x01);

	int value;
	private SuspendResumeStatus(int value){
		this.value = value;
	}
}
