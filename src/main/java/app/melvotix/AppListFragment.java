/*
 * Shows a searchable list of launchable apps, each with a checkbox that marks the app as locked in
 * the default shared preferences. onCreateView builds the views, dialogs and interstitial objects,
 * then starts LoadAppsTask. That task fills allApps and installedApps off the main thread, and its
 * onPostExecute creates the adapter and applies the current search text. AppListAdapter.filter
 * rebuilds installedApps from allApps, and getView reads rows from installedApps and lock state
 * from prefs. Checkbox clicks are counted in the activity's private preferences, and every fourth
 * click shows an interstitial through showInterstitialAd.
 */
package app.melvotix;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.lock.widget.AppInfo;

import com.google.android.gms.ads.InterstitialAd;

import com.calrelio.application.applock.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class AppListFragment extends Fragment {
    public ListView appListView;
    /**
     * installedApps is the filtered list the adapter shows, and allApps the full sorted list; both
     * hold the same AppInfo objects.
     */
    public List<AppInfo> installedApps = null, allApps = null;
    public AppListAdapter adapter;
    public ProgressDialog loadingDialog;
    public EditText searchBox;
    /**
     * Static, so every instance shares one preferences object, and each onCreateView reassigns it.
     */
    public static SharedPreferences prefs;
    public static SharedPreferences.Editor prefsEditor;
    public com.facebook.ads.InterstitialAd facebookAd;
    public InterstitialAd googleAd;
    public com.facebook.ads.InterstitialAdListener facebookAdListener;
    public ProgressDialog adLoadingDialog;
    /**
     * Key for the checkbox click counter in the activity's private preferences.
     */
    public String clickCountKey;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turn on the options menu and refresh it when the fragment is shown
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View root = inflater.inflate(R.layout.app_list, container, false);
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        searchBox = root.findViewById(R.id.searchBox);
        // One editor is reused for every checkbox write and is committed after each change.
        prefsEditor = prefs.edit();
        facebookAd = new com.facebook.ads.InterstitialAd(getActivity(), getString(R.string.fb_Second_interstitialAd));
        // Set after facebookAd is created; FacebookAdListener reads both fields back when it
        // reloads the ad.
        facebookAdListener = new FacebookAdListener(this);

        // Only the ad unit and listener are set here; the listeners load this ad after a Facebook
        // error or after it is closed.
        InterstitialAd googleInterstitial = new InterstitialAd(getActivity());
        googleInterstitial.setAdUnitId(getString(R.string.Google_Interstitial));
        googleInterstitial.setAdListener(new GoogleAdListener(this));
        googleAd = googleInterstitial;
        adLoadingDialog = new ProgressDialog(getActivity());
        adLoadingDialog.setMessage("Please Wait few second Show Ads...");

        appListView = (ListView) root.findViewById(R.id.installed_app_list);
        loadingDialog = new ProgressDialog(getActivity());
        loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        loadingDialog.setMessage(getString(R.string.loading_));
        loadingDialog.setIndeterminate(true);
        // The task runs before the text watcher is attached, so text typed during loading reaches
        // the list only through the task's final filter call.
        new LoadAppsTask().execute();
        TextWatcher filterTextWatcher = new TextWatcher() {
            public void afterTextChanged(Editable s) {
                // Until the apps are loaded there is no list; the task applies the text then.
                if (adapter == null) return;
                adapter.filter(s.toString());
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }

        };

        searchBox.addTextChangedListener(filterTextWatcher);

        return root;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart(){
        super.onStart();
        // Runs on every start, so a new Facebook ad is requested each time the fragment becomes
        // visible.
        facebookAd.loadAd(facebookAd.buildLoadAdConfig().withAdListener(facebookAdListener).build());
    }
        /**
         * Facebook is tried first and Google second; if neither has a loaded ad, nothing is shown.
         */
        public void showInterstitialAd() {
            if (facebookAd != null && facebookAd.isAdLoaded()) {
                facebookAd.show();
            } else {
                if(googleAd != null && googleAd.isLoaded()) {
                    googleAd.show();
                }
            }
        }

    public class LoadAppsTask extends AsyncTask<Void,Void,Void>{
        // Taken on the main thread: the fragment may be detached (screen turned) while it loads.
        public final Context context = getActivity();

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            loadingDialog.show();
        }
        @Override
        public Void doInBackground(Void... params) {
            // Fresh lists are built on every run; the adapter does not exist yet, so nothing reads
            // them while they are filled.
            installedApps = new ArrayList<AppInfo>();
            allApps = new ArrayList<AppInfo>();
            // Resolves the default home app so that the launcher is left out of the list.
            Intent i = new Intent(Intent.ACTION_MAIN);
            i.addCategory(Intent.CATEGORY_HOME);
            String launcherPackageName = context.getPackageManager().resolveActivity(i, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.packageName;
            PackageManager pm = context.getPackageManager();
            Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
            mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            List<ResolveInfo> apps;
            apps = context.getPackageManager().queryIntentActivities(mainIntent, 0);
            // Sorting happens before the copy loop, so allApps is alphabetical, and filter keeps
            // that order in installedApps.
            Collections.sort(apps, new AppLabelComparator(AppListFragment.this, pm));

            for (ResolveInfo ri : apps) {
                // The app's own entry is skipped, as is the launcher's.
                if (ri.activityInfo.applicationInfo.packageName.equals(context.getPackageName()))
                    continue;
                if (ri.activityInfo.applicationInfo.packageName.equals(launcherPackageName))
                    continue;
                AppInfo app;
                // Both branches build the same empty AppInfo; lock state is not kept on it but is
                // read from prefs in getView.
                if (prefs.getString(ri.activityInfo.applicationInfo.packageName, ri.activityInfo.applicationInfo.packageName)
                        .equals("Lock")) {
                    app = new AppInfo();
                } else {
                    app = new AppInfo();
                }
                app.label = ri.activityInfo.loadLabel(context.getPackageManager()).toString();
                // The package name becomes the preferences key that the checkbox listener writes
                // under.
                app.packageName = ri.activityInfo.packageName;
                app.icon = ri.activityInfo.applicationInfo.loadIcon(pm);
                installedApps.add(app);
                allApps.add(app);
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            // dismiss can throw if the dialog's window is already gone, for example after the
            // activity has been destroyed.
            try {
                loadingDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A detached fragment has no list to fill; the one that replaced it loads its own.
            if (!isAdded()) return;
            adapter = new AppListAdapter();
            appListView.setAdapter(adapter);
            // Applies any text typed while loading; an empty box copies every app into
            // installedApps.
            adapter.filter(searchBox.getText().toString());
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        getActivity().getMenuInflater().inflate(R.menu.menu, menu);
    }
    public class AppListAdapter extends BaseAdapter{

        public LayoutInflater inflater = null;

        public AppListAdapter(){
            super();
            inflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // Counts only the filtered list, so the row count changes with each filter call.
            return installedApps.size();
        }

        @Override
        public Object getItem(int i) {
            // An out-of-range index yields the Integer 0, not null.
            if( i < installedApps.size() ){
                return installedApps.get(i);
            } else{
                return 0;
            }
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public boolean isEnabled(int position) {
            // No row is clickable as a list item; input reaches the code only through each row's
            // checkbox.
            return false;
        }

        public void filter(String query) {
            // The query and each label are lowercased with the default locale; for example, "Ma"
            // becomes "ma" and matches both "Maps" and "Gmail".
            query = query.toLowerCase(Locale.getDefault());
            // The list is cleared in place rather than replaced, because getCount and getView read
            // this same field.
            installedApps.clear();
            if (query.length() == 0) {
                installedApps.addAll(allApps);
            } else {
                for (AppInfo app : allApps){
                    if (app.label.toLowerCase().contains(query.toLowerCase())) {
                        installedApps.add(app);
                        // Notifies on each match, then once more below, so an empty result still
                        // refreshes the view.
                        notifyDataSetChanged();
                    }
                }
            }
            notifyDataSetChanged();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup){
            // Rows are recycled: a new row is inflated only when convertView is null, and its
            // views are cached in a ViewHolder tag.
            View view = convertView;
            ViewHolder holder = null;
            if( convertView == null ){
                view = inflater.inflate(R.layout.list_item, viewGroup, false);
                holder = new ViewHolder();
                holder.icon = (ImageView)view.findViewById(R.id.app_icon_iv);
                holder.name = (TextView)view.findViewById(R.id.app_name_tv);
                holder.checkBox = (CheckBox)view.findViewById(R.id.checkBoxEdit);
                view.setTag(holder);
            }else{
                holder = (ViewHolder)convertView.getTag();
            }

            AppInfo appInfo = installedApps.get(position);
            holder.icon.setImageDrawable(appInfo.icon);
            holder.name.setText(appInfo.label);
            // Listeners are replaced on every bind, so a recycled checkbox always acts on the
            // position it now shows.
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final SharedPreferences pref = getActivity().getPreferences(Context.MODE_PRIVATE);
                    // The count starts at 1, so the stored value reaches 4 on the fourth click,
                    // when 4 % 4 == 0 shows an ad; the eighth click shows the next one.
                    int val = pref.getInt(clickCountKey, 1);
                    // Show an interstitial on every fourth click
                    if (val % 4 == 0) {
                        adLoadingDialog.show();
                        // The ad is shown one second later, while the wait dialog stays up.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showInterstitialAd();
                            adLoadingDialog.dismiss();
                            }
                        }, 1000);
                    }
                    pref.edit().putInt(clickCountKey, ++val).apply();
                }
            });
            // This is set before setChecked below, so when binding flips a recycled box, it fires
            // for this row and writes back the value just read.
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {
                    AppInfo info = installedApps
                            .get(position);

                    if (isChecked) {

                        // "Lock" marks the app locked; unlocking stores the package name itself,
                        // the same default getString returns, so a missing key also reads as
                        // unlocked.
                        prefsEditor.putString(info.packageName, "Lock");
                    } else {

                        prefsEditor.putString(info.packageName, info.packageName);
                    }
                    // commit writes synchronously on the main thread.
                    prefsEditor.commit();
                }
            });

            if (prefs.getString(installedApps.get(position).packageName,
                    installedApps.get(position).packageName).equals("Lock")) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }

            return view;
        }
    }

    /**
     * Caches one row's views so that getView does not look them up again on reuse.
     */
    public static class ViewHolder{
        public ImageView icon;
        public TextView name;
        public CheckBox checkBox;
    }

}
