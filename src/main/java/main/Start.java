/*
 * Shows the start screen, which has two buttons. One opens the full-version link, taken from
 * string resources, in whatever app handles ACTION_VIEW for that URI. The other launches the
 * WordsFree activity.
 */
package main;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.jalrefen.japaneseWordsFree.R;

public class Start extends Activity{
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.start);
	    
	    final Resources r = getResources();
	    
	    Button getFull = findViewById(R.id.getFull);
	    getFull.setOnClickListener(new View.OnClickListener() {
	         public void onClick(View v) {
	        	 // The URI is read when the button is clicked, through the final Resources
	        	 // captured above.
	        	 Uri uri = Uri.parse(r.getString(R.string.full_version_uri));
	        	 startActivity(new Intent(Intent.ACTION_VIEW, uri));
	         }
	     });

	    Button tryFree = findViewById(R.id.tryFree);
	    tryFree.setOnClickListener(new View.OnClickListener() {
	         public void onClick(View v) {
	        	 startActivity(new Intent(Start.this, WordsFree.class));
	        	 
	         }
	     });
	    

	}
	
}
