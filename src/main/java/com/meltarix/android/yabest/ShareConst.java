/*
 * Holds app-wide static navigation flags, one string key, and a single static slot for a
 * RegisterApp callback.
 */
package com.meltarix.android.yabest;

public class ShareConst {
	
	public static Boolean tocart = false;
	public static Boolean toprofile = false;
	public static Boolean tosearch = false;
	public static Boolean tohome = false;
	
    public final static String NOTPAY  = "notpay_store";
    
    public interface RegisterApp{
    	public void onRegisterResponse(boolean success);
    }
    
    private static RegisterApp registerApp;
    
    /**
     * Replaces any earlier callback, so only one is held at a time.
     */
    public static void registerApp(RegisterApp register){
    	registerApp = register;
    }
    
	
}
