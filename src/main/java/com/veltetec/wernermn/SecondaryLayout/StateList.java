/*
 * Lists the distinct states found in a cached JSON array of locations and lets the user pick one.
 * onCreate parses the text stored under "resultString" in the "findusresponse" preferences and
 * gathers every entry's locState. It then sorts and de-duplicates those states into stateArray,
 * which backs a SpecialAdapter on the list. A tap saves the chosen state under "state" in the
 * "choosenstate" preferences and starts FindUsSortByState, while picking "Distance" in the spinner
 * starts FindUs instead.
 */
package com.veltetec.wernermn.SecondaryLayout;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.veltetec.wernermn.BaseActivity;
import com.veltetec.wernermn.R;
import com.veltetec.wernermn.utility.SpecialAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class StateList extends BaseActivity
{
	/**
	 * Sorted distinct states; it stays null if parsing throws before it is assigned, since the
	 * catch only prints the trace.
	 */
	public String[] stateArray;
	String spinnerState;
	/**
	 * One line per location: for example "MN", "Winona" and "12.5" give "MN - Winona - 12.5
	 * miles".
	 */
	ArrayList<String> stateList = new ArrayList<String>();
	ArrayList<String> allStates = new ArrayList<String>();

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.statelist_layout);

		final Spinner findUsStateOrMileSpinnerState = (Spinner) findViewById(R.id.findUsSortByMilesOrState);
		findUsStateOrMileSpinnerState.setSelection(1);

		try
		{
			SharedPreferences sharedPreferencesObject = getSharedPreferences("findusresponse", MODE_PRIVATE);

			String resultString = sharedPreferencesObject.getString("resultString", "");

			System.out.println("StateListResponseString------------------------->" + resultString);


			JSONParser parser = new JSONParser();

			// The cached text must be a top-level JSON array; an empty or differently shaped value
			// ends in the catch below.
			JSONArray locations = (JSONArray) parser.parse(resultString);

			for (Object locVal : locations)
			{
				JSONObject locationObject = (JSONObject) locVal;

				// A missing locState, location or locMiles key makes toString throw, which ends
				// the loop before stateArray is built.
				stateList.add(locationObject.get("locState").toString() + " - " + locationObject.get("location").toString() + " - " + locationObject.get("locMiles").toString() + " miles");

				allStates.add(locationObject.get("locState").toString());
			}		

			// The TreeSet drops duplicates and sorts case-sensitively, so [MN, IA, MN, WI] becomes
			// [IA, MN, WI].
			List<String> distinctStates = new ArrayList<String>(new TreeSet<String>(allStates)); 
			System.out.println("New List " + distinctStates);

			stateArray = new String[distinctStates.size()];

			for (int i = 0; i < distinctStates.size(); i++)
			{
				stateArray[i] = distinctStates.get(i);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		final ListView list = (ListView)findViewById(R.id.list);
		SpecialAdapter adapter = new SpecialAdapter(this, stateArray);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
			{   
				// SpecialAdapter.getItem must return an Integer here, because it is used as the
				// index of the tapped state in stateArray.
				int stateItemToBePickedFromItems = (Integer) list.getAdapter().getItem(position);
				String state = stateArray[stateItemToBePickedFromItems];
				System.out.println("State"+state);
				SharedPreferences setStateInStateListSharedPreference = getSharedPreferences("choosenstate", MODE_PRIVATE);
				SharedPreferences.Editor setStateInStateListSharedPreferenceEditor = setStateInStateListSharedPreference.edit();
				setStateInStateListSharedPreferenceEditor.putString("state", state);
				// commit() writes synchronously, so the choice is stored before the next activity
				// starts.
				setStateInStateListSharedPreferenceEditor.commit();
				Toast.makeText(StateList.this, "You have chosen:  " + stateArray[stateItemToBePickedFromItems] + " State", Toast.LENGTH_LONG).show();
				Intent intent = new Intent(view.getContext(), FindUsSortByState.class);
				startActivity(intent); 
			}
		});

		spinnerState = findUsStateOrMileSpinnerState.getSelectedItem().toString();
		System.out.println("Spinner State "+spinnerState);

		findUsStateOrMileSpinnerState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) 
			{
				// The text is read again on each selection, and both checks below need an exact,
				// case-sensitive match of the item text.
				spinnerState = findUsStateOrMileSpinnerState.getSelectedItem().toString();

				if (spinnerState.equals("State"))
				{
					Toast.makeText(StateList.this,"You are Currently in State...", Toast.LENGTH_LONG).show();
				}
				if (spinnerState.equals("Distance"))
				{
					Toast.makeText(StateList.this,"Redirecting...", Toast.LENGTH_LONG).show();
					Intent i = new Intent();
					// FindUs is started by package and class-name strings, so moving or renaming
					// it is not caught at compile time.
					i.setClassName("com.veltetec.wernermn", "com.veltetec.wernermn.FindUs");
					startActivity(i);
				}   
			}

			public void onNothingSelected(AdapterView<?> parent) {}
		});

		setHeaderFooterListners();

		ImageView imageViewBack = (ImageView) findViewById(R.id.imageViewGoBack);
		imageViewBack.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				finish();   
			}
		});   
	}

	public static class ViewHolder
	{
		public TextView text;
	}

	protected void onResume()
	{
		super.onResume();
	}
}
