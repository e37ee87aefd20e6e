/*
 * Activity that shows the start layout under a custom title bar, where touching the settings icon
 * opens the options menu.
 */
package custom_style;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.TextView;

import de.zalnoria.stellplatz.R;

public class CustomWindow extends Activity{
	protected View icon;
	protected TextView title;
	
	@Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The custom-title feature has to be requested before setContentView, and the title layout
        // is then installed afterwards through setFeatureInt.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);     	     	
        setContentView(R.layout.start);
         
         getWindow().setFeatureInt(
                Window.FEATURE_CUSTOM_TITLE, R.layout.window_title);
       
        title = (TextView)this.findViewById(R.id.title);
      
        
        OnTouchListener eventHandler_button1 = new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				 
				CustomWindow.this.openOptionsMenu();
			    // Consumes every touch event, so down, move and up each trigger the menu call.
			    return true;
			}
		};
		
		icon = findViewById(R.id.icomEinstellung);
		
		icon.setOnTouchListener(eventHandler_button1);
		
    }//end void

}
