/*
 * Parcelable with no fields: writeToParcel writes nothing and CREATOR returns a new empty
 * instance, and with the constructor private, CREATOR is the only place in this class that creates
 * one.
 */
package com.tormero.allah.wallpaper.insurance;

import android.os.Parcel;
import android.os.Parcelable;

public final class AudioItem implements Parcelable {

	@Override
	public final int describeContents() {
		return 0;
	}

	@Override
	public final void writeToParcel(Parcel dest, int flags) {

	}

	public static final Parcelable.Creator<AudioItem> CREATOR
			= new Parcelable.Creator<AudioItem>() {
		public AudioItem createFromParcel(Parcel in) {
			return new AudioItem();
		}

		public AudioItem[] newArray(int size) {
			return new AudioItem[size];
		}
	};

	private AudioItem() {

	}

}
