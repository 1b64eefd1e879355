/*
 * Checks internet reachability by sending an HTTP GET to a fixed address with the Apache client,
 * where any response counts as connected and any exception as not. isNetworkAvailable runs the
 * check in the background and reports through a Handler, while getConnection blocks the thread
 * that calls it.
 */
package dataParser;

import android.os.Handler;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class Connection {

	/**
	 * volatile so the polling thread sees the flag that the request thread sets.
	 */
	volatile boolean isConnectionEstablished = false;
	
	public void isNetworkAvailable(final Handler handler, final int timeout)
	{ 
	    isConnectionEstablished = false;
	    // The outer thread starts the request on an inner thread, then polls the flag every 100 ms
	    // until it is set or timeout ms have passed, so a timeout of 3000 allows about 30 polls.
	    final Thread t = new Thread() { 
	    @Override 
	    public void run() { 
	        new Thread() 
	        { 
	            @Override 
	            public void run() 
	            { 
	                HttpGet requestForTest = new HttpGet("http://m.google.com"); 
	                    try { 
	                        new DefaultHttpClient().execute(requestForTest); // can last...
	                        isConnectionEstablished = true; 
	                    } catch (Exception e) { 
	                
	                    } 
	            } 
	        }.start(); 

	        try 
	        { 
	            int waited = 0; 
	            while(!isConnectionEstablished && (waited < timeout)) { 
	                sleep(100); 
	                if(!isConnectionEstablished) 
	                { 
	                    waited += 100; 
	                } 
	            } 
	        } 
	        catch(InterruptedException e) 
	        {} 
	        finally 
	        { 
	            // Message 0 means no response within the timeout and 1 means the request
	            // succeeded, and it is sent in finally so the handler hears back even after an
	            // interrupt.
	            if (!isConnectionEstablished)
	                handler.sendEmptyMessage(0); 
	            else 
	            	handler.sendEmptyMessage(1); 
	        } 
	    } 
	    }; 
	    t.start(); 
	} 

	public boolean getConnection()
	{
		boolean isConnected = false;
		// Runs on the caller's thread and blocks for as long as the request takes.
		HttpGet requestForTest = new HttpGet("http://m.google.com"); 
	    try { 
	        new DefaultHttpClient().execute(requestForTest); // can last...
	        isConnected = true; 
	    } catch (Exception e) { 
	
	    }
		
	    return isConnected;
	}
}
