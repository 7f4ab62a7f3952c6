/*
 * Builds the settings screen: it inflates the layout, binds each switch and the pattern/PIN radio
 * group to keys in the default SharedPreferences, and wires buttons that open other screens or
 * external links. A Facebook interstitial and a Google interstitial are both held here; onStart()
 * loads the Facebook one, FacebookAdListener3 reloads it after dismissal or loads the Google one
 * on error, and GoogleAdListener2 reloads the Google one after it closes. Changing the lock mode
 * waits one second behind a progress dialog, stores the choice under "p", then calls showAd(),
 * which prefers the Facebook ad. onResume() re-syncs the radio group and status text from "p".
 */
package app.melvotix;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.fingerprint.FingerprintManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;


import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.calrelio.application.applock.Activity.AppIconHideActivity;
import com.calrelio.application.applock.Activity.Lock.InsertPatternActivity;
import com.calrelio.application.applock.Activity.Lock.SetPinActivity;
import com.calrelio.application.applock.R;

public class SettingsFragment extends Fragment{
	public TextView statusText ;
	public RadioButton patternRadio ;
	public RadioButton pinRadio ;
	/**
	 * prefs and the single editor made from it are shared by every listener in the fragment; each
	 * write is followed by commit(), so it is stored before the callback returns.
	 */
	public SharedPreferences prefs;
    public SharedPreferences.Editor editor;
    
	/**
	 * Created in onCreateView() and first loaded in onStart(), which runs after it, so the field
	 * is set before any load; FacebookAdListener3 reads it back from here to reload it.
	 */
	public InterstitialAd facebookAd;

	/**
	 * The same listener instance is passed to every Facebook load, from onStart() and from
	 * FacebookAdListener3.onInterstitialDismissed().
	 */
	public InterstitialAdListener facebookAdListener;

	 /**
	  * Loaded by FacebookAdListener3.onError() when a Facebook load fails and reloaded by
	  * GoogleAdListener2 after each close.
	  */
	 public com.google.android.gms.ads.InterstitialAd googleAd ;
	 public ProgressDialog progressDialog ;
	 
	 @Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	            Bundle savedInstanceState) {
	        View rootView = inflater.inflate(R.layout.settings, container,false);
	   		 getActivity().getWindowManager().getDefaultDisplay().getMetrics(new DisplayMetrics());
	 		  prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
	 	       
	 	    
	 		   editor = prefs.edit();
	 		   
	 		   facebookAd = new InterstitialAd(getActivity(), getActivity().getString(R.string.fb_Second_interstitialAd));
	 			facebookAdListener = new FacebookAdListener3(this);
	 		   
	 		   googleAd = new com.google.android.gms.ads.InterstitialAd(getActivity());
	 			String id = getString(R.string.Google_Interstitial);
	 			googleAd.setAdUnitId(id);
	 			googleAd.setAdListener(new GoogleAdListener2(this));
	 			
	 		  progressDialog = new ProgressDialog(getActivity());
	 	        progressDialog.setMessage("Please Wait few second Show Ads...");
	         statusText = (TextView) rootView.findViewById(R.id.button1);
	        final SwitchCompat fp  = (SwitchCompat) rootView.findViewById(R.id.fp);
	 		   // FingerprintManager exists only from API 23, so older devices, and devices where
	 		   // the service is missing or reports no hardware, get the fingerprint switch hidden.
	 		   if (android.os.Build.VERSION.SDK_INT >= 23) {
					
					FingerprintManager fingerPrintNamager = (FingerprintManager) getActivity().getSystemService(android.content.Context.FINGERPRINT_SERVICE);
					if(fingerPrintNamager == null || !fingerPrintNamager.isHardwareDetected()){
						fp.setVisibility(View.GONE);
					}else
					{
						
						fingerPrintNamager.hasEnrolledFingerprints();
						
					}
					
				} else
					fp.setVisibility(View.GONE);
	         
	         
	         RadioGroup rg = (RadioGroup) rootView.findViewById(R.id.rg);
	         rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
	         	
	 			@Override
	 			public void onCheckedChanged(RadioGroup group, int checkedId) {
	              // checkedId is the id of the radio button now selected; only the pattern and PIN
	              // buttons are handled, any other id does nothing.
	              switch (checkedId) {
				 
	 			
	 			
	 			case R.id.pattern:
	             	
	             	// No pattern stored yet: let the user draw one first
	             	if(prefs.getString("pass", "").isEmpty()){
	 					
	 					startActivity(new Intent(getActivity(),InsertPatternActivity.class));
	 					getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
	 	            	
	 				}else 
	 				{
	 		            progressDialog.show();
	 		            Handler handler = new Handler();
	 		            // The one-second delay keeps the progress dialog visible before the mode
	 		            // is saved and an ad is shown; the Handler is created on the UI thread, so
	 		            // the Runnable runs there and may touch views.
	 		            handler.postDelayed(new Runnable() { 
	 		            	
	 		                @Override 
	 		                public void run() { 
	 		                	// true under "p" means pattern mode; statusText, the tap handler
	 		                	// and onResume() all branch on this key.
	 		                	editor.putBoolean("p", true);
	 		    		            editor.commit();
	 		            statusText.setText(R.string.set_pattern);
	 		            showAd();
	 		            progressDialog.dismiss();
	 		                } 
	 		           }, 1000);
	 					
	 				}
	 				   
	 				
	 				break;
	 			case R.id.pinActivity:
	 				progressDialog.show();
		            Handler handler = new Handler();
		            handler.postDelayed(new Runnable() { 
		                @Override 
		                public void run() { 
		                	// false under "p" selects PIN mode; unlike the pattern case, no stored
		                	// value is checked before switching.
		                	editor.putBoolean("p", false);
		    		            editor.commit();
		                statusText.setText(R.string.set_pin_password);	      
		                showAd();
		                progressDialog.dismiss();
		               
		                } 
		           }, 1000);
		            
				
	 					
	 		
	 					}
	 			}
	         });
	        final SwitchCompat vibreat = (SwitchCompat) rootView.findViewById(R.id.checkBox1);
	       
	        // Each switch below reads its key with a default and writes the new state back to the
	        // same key on every toggle; vibration, fingerprint, autolock and "unistall" default to
	        // on, "screenlock" and "rt" default to off.
	        vibreat.setChecked(prefs.getBoolean("vib", true));
	        vibreat.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						{
							if(isChecked){
								
								editor.putBoolean("vib", true);
				    		    editor.commit();
							} else
							{
								editor.putBoolean("vib", false);
				    		    editor.commit();
							}
						}
						
					}
				});
	        
	       

	        
	        // The fingerprint switch still gets its state and listener when hidden above, so the
	        // stored "fp" value stays true by default on devices without a sensor.
	        fp.setChecked(prefs.getBoolean("fp", true));
	        fp.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						{
							if(isChecked){
								
								editor.putBoolean("fp", true);
				    		    editor.commit();
							} else
							{
								editor.putBoolean("fp", false);
				    		    editor.commit();
							}
						}
						
					}
				});
	       
	        
	        final SwitchCompat autolock = (SwitchCompat) rootView.findViewById(R.id.autolock);
	        
	        autolock.setChecked(prefs.getBoolean("autolock", true));
	        autolock.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						{
							if(isChecked){
								
								editor.putBoolean("autolock", true);
				    		    editor.commit();
							} else
							{
								editor.putBoolean("autolock", false);
				    		    editor.commit();
							}
						}
						
					}
				});
	        
	        final SwitchCompat uninstall = (SwitchCompat) rootView.findViewById(R.id.unistall);
	        uninstall.setChecked(prefs.getBoolean("unistall", true));
	        uninstall.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						{
							if(isChecked){
								
								editor.putBoolean("unistall", true);
				    		    editor.commit();
							} else
							{
								editor.putBoolean("unistall", false);
				    		    editor.commit();
							}
						}
						
					}
				});
	        
	        final SwitchCompat ld = (SwitchCompat) rootView.findViewById(R.id.ld);
	        ld.setChecked(prefs.getBoolean("screenlock", false));
	        ld.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					{
						if(isChecked){
							
							editor.putBoolean("screenlock", true);
			    		    editor.commit();
						} else
						{
							editor.putBoolean("screenlock", false);
			    		    editor.commit();
						}
					}
					
				}
			});
	        
	        final SwitchCompat rt = (SwitchCompat) rootView.findViewById(R.id.rt);
	        rt.setChecked(prefs.getBoolean("rt", false));
	        rt.setOnCheckedChangeListener(new OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if(isChecked){
						
						editor.putBoolean("rt", true);
		    		    editor.commit();
					} else
					{
						editor.putBoolean("rt", false);
		    		    editor.commit();
					}
				}
			});
	        
	       
	       
	 
	       
	      
	       
	        
	                    this.patternRadio = (RadioButton) rootView.findViewById(R.id.pattern);
	            	    this.pinRadio = (RadioButton) rootView.findViewById(R.id.pinActivity);
	         
	                  // With no "p" stored, the default false selects the PIN button and PIN text.
	                  if(prefs.getBoolean("p", false))
	                  {
	                	  patternRadio.setChecked(true);
	                	  statusText.setText(R.string.set_pattern);	       

	                  }else 
	                  {
	                	pinRadio.setChecked(true);
	                	statusText.setText(R.string.set_pin_password);	      
	                  }
	                  
	     // Tapping the status text opens the setup screen for the mode stored in "p": the pattern
	     // screen when true, the PIN screen otherwise.
	     statusText.setOnClickListener(new OnClickListener() {

	    		@Override
	    		public void onClick(View v) {
	    			if(prefs.getBoolean("p", false))
	    			startActivity(new Intent(getActivity(),InsertPatternActivity.class));
	    			else
	    			startActivity(new Intent(getActivity(),SetPinActivity.class));
	    			getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
	    			
	    		}
	    	});
	        
	        Button rate = (Button) rootView.findViewById(R.id.rate);
	       
	        Button insta = (Button) rootView.findViewById(R.id.insta);
	        final TextView hptxt = (TextView) rootView.findViewById(R.id.hind);
	       
	        
	        insta.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent likeIng = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.instagram.com/example_user"));

					try {
					    // setPackage() limits the intent to that one app, so startActivity()
					    // throws ActivityNotFoundException when it is not installed and the catch
					    // opens the same link with no package, letting any browser handle it.
					    likeIng.setPackage("com.instagram.android");

					    startActivity(likeIng);
					} catch (ActivityNotFoundException e) {
					    // Instagram app not installed: open the profile in the browser
					    startActivity(new Intent(
					            Intent.ACTION_VIEW, Uri
					            .parse("https://www.instagram.com/example_user")));
					}
				}
			});
	        hptxt.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					startActivity(new Intent(getActivity(),AppIconHideActivity.class));
				}
	        });
	        rate.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The market URI is built from this app's own package name, so it opens its
					// own store listing; no exception is caught here.
					startActivity(new Intent("android.intent.action.VIEW",
					        Uri.parse("market://details?id=" + getActivity().getPackageName())));
				}
			});
	        Button more = (Button) rootView.findViewById(R.id.more);
	        more.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					startActivity(new Intent("android.intent.action.VIEW",
					        Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer")));

				}
			});
	      
	      
	        return rootView;
	    }
	 
	


	
	 /**
	  * Re-reads "p" each time the fragment resumes so the radio selection and status text match
	  * what is stored after returning from the pattern or PIN screens.
	  */
	 @Override
		public void onResume() {
			super.onResume();
			
			  if(prefs.getBoolean("p", false))
            {
          	  patternRadio.setChecked(true);
          	  statusText.setText(R.string.set_pattern);	       

            }else 
            {
          	pinRadio.setChecked(true);
          	statusText.setText(R.string.set_pin_password);	      
            }
		}
	 @Override
		public void onStart() {
			super.onStart();
			// Starts a fresh Facebook load on every start; the listener set here also reloads
			// after each dismissal, so a loaded ad is usually ready when showAd() runs.
			facebookAd.loadAd(facebookAd.buildLoadAdConfig().withAdListener(facebookAdListener).build());
		}
	        // Shows the Facebook interstitial if loaded, otherwise the Google one
	        public void showAd(){

	    		// The Facebook ad wins whenever it is loaded; the Google ad is shown only as the
	    		// fallback, and if neither is loaded nothing is shown and the caller carries on.
	    		if (facebookAd != null && facebookAd.isAdLoaded()) {
	    			facebookAd.show();
	    		} else
	    			if(googleAd != null && googleAd.isLoaded()){
	    				googleAd.show();
	    			}
	    	}

	    	
	 
	
	    }
