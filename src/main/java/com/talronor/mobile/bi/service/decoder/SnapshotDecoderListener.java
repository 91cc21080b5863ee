/*
 * Callback that receives a decoded row's buffer together with its row index.
 */
package com.talronor.mobile.bi.service.decoder;

public interface SnapshotDecoderListener {

	public void onDecode(DataBuffer buffer, int row);

}
