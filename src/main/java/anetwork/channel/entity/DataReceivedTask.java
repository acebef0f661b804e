/*
 * Delivers one received data chunk to a remote listener when run. If the repeater's
 * bInputStreamListener flag is off, it sends a progress event carrying the chunk, its index and
 * the total. Otherwise it appends the chunk to an input stream kept on the shared repeater, so
 * chunks land in that stream in the order tasks run.
 */
package anetwork.channel.entity;

import android.os.RemoteException;

import anet.channel.a.a_2;

import anetwork.channel.aidl.DefaultProgressEvent;
import anetwork.channel.aidl.ParcelableNetworkListener;
import anetwork.channel.aidl.adapter.ParcelableInputStreamImpl;

class DataReceivedTask implements Runnable{
	a_2 byteArray;
	int total;
	int index;
	ParcelableNetworkListener listener;
	Repeater repeater;
	DataReceivedTask(Repeater repeater, a_2 totalData,int total,int index,ParcelableNetworkListener listener){
		this.repeater = repeater;
		this.byteArray = totalData;
		this.total = total;
		this.index= index;
		this.listener = listener;
	}
	@Override
	public void run(){
		// The mode is read from the repeater when the task runs, not when it is built.
		if(!repeater.bInputStreamListener){
			DefaultProgressEvent progress = new DefaultProgressEvent();
			progress.setSize(byteArray.c());
			progress.setTotal(total);
			progress.setDesc("");
			progress.setIndex(index);
			progress.setBytedata(byteArray.a());
			try {
				listener.onDataReceived(progress);
			} catch (RemoteException e) {
				// A failed remote call is only printed; the chunk is not resent.
				e.printStackTrace();
			}
		}else{
			// Stream mode: create the shared input stream on the first chunk and hand it to the listener
			try {
				if(repeater.inputStream == null){
					repeater.inputStream = new ParcelableInputStreamImpl();
					// The stream is set up with the repeater's config and the total before the
					// first write.
					repeater.inputStream.init(repeater.config, total);
					repeater.inputStream.write(byteArray);
					listener.onInputStreamGet(repeater.inputStream);
				}else{
					repeater.inputStream.write(byteArray);
				}			
			} catch (Exception e) {
				// Any failure while creating or writing closes the stream if it exists, and errors
				// from close are ignored.
				if(repeater.inputStream != null){
					try {
						repeater.inputStream.close();
					} catch (RemoteException e1) {
					}
				}
			}
		} 
	}
}
