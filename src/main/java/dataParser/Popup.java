/*
 * Shows messages through a stored Context, either as an alert dialog with one OK button or as a
 * toast.
 */
package dataParser;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

public class Popup extends Activity {
    
    Context Ctx;
 
    public Popup(Context _c){
        Ctx=_c;
    }
 
    public void showDialog(String _title,String _msg){
        
        new AlertDialog.Builder(Ctx)
        .setTitle(_title)
        .setMessage(_msg)
        .setPositiveButton("OK", 
                new android.content.DialogInterface.OnClickListener() {
            
            // Empty on purpose: pressing OK only closes the dialog.
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                
            }
        })
        .show();
        
    }
    
    /**
     * _duration goes straight to Toast.makeText, for example Toast.LENGTH_SHORT.
     */
    public void showToast(String _text,int _duration){
        Toast.makeText(Ctx, _text, _duration).show();
    }
}
