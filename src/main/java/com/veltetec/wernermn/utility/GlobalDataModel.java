/*
 * Holds a single boxed Long, null until set, behind a plain getter and setter.
 */
package com.veltetec.wernermn.utility;

public class GlobalDataModel {
	
	private Long fileNameWhenPhotoWasTaken;

	public Long getFileNameWhenPhotoWasTaken() {
		return fileNameWhenPhotoWasTaken;
	}

	public void setFileNameWhenPhotoWasTaken(Long fileNameWhenPhotoWasTaken) {
		this.fileNameWhenPhotoWasTaken = fileNameWhenPhotoWasTaken;
	}

	
}
