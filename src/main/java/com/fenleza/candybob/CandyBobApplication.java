/*
 * Stores the constructed application statically so code lacking a Context can fetch it through
 * getInstance.
 */
package com.fenleza.candybob;

import android.app.Application;

public class CandyBobApplication extends Application {
	 private static CandyBobApplication mInstance = null;

		 
	 public CandyBobApplication()
	 {	
		 mInstance = this;
	 }
	 
	 public static CandyBobApplication getInstance(){
	   return mInstance;
	 }


}
