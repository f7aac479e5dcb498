/*
 * Shows each AgentListModel as one row whose text view holds the first and last name joined by a
 * space. Rows come from the layout id given to the constructor and are recycled. A new row stores
 * a ViewHolder as its tag, and a reused convertView hands that holder back, so findViewById runs
 * once per inflated row.
 */
package com.veltetec.wernermn.utility;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.veltetec.wernermn.R;

import java.util.List;

public class ApproveAdapter extends ArrayAdapter<AgentListModel>
{
	
	private List<AgentListModel> agentNameValues;
	
	Context context;
	private int layoutResourceId;

	
	public ApproveAdapter(Context context, int layoutResourceId,List<AgentListModel> agentNameValues)
	{
		super(context, layoutResourceId, agentNameValues);
		
		this.context=context;
		this.layoutResourceId=layoutResourceId;
		this.agentNameValues=agentNameValues;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		   
		   ViewHolder holder = null;
		   
		 	if(convertView==null){

			   // The context must be an Activity; any other Context fails this cast.
			   LayoutInflater inflater = ((Activity)context).getLayoutInflater();
			   
			   convertView = inflater.inflate(layoutResourceId, parent, false);

			   holder = new ViewHolder();
			   
			   holder.agentNameTextView = (TextView)convertView.findViewById(R.id.textViewForAgentNameDisplay);
			   
			   convertView.setTag(holder);
		   	 	}
		   	 	
			else{
				
				holder=(ViewHolder)convertView.getTag();
		   		}
		  
			AgentListModel agentListModel = agentNameValues.get(position);
			
		   	// For example, "Ann" and "Lee" give "Ann Lee".
		   	holder.agentNameTextView.setText(agentListModel.getFirstName() + " " + agentListModel.getLastName());
		   
		   
		   return convertView;
	}
		  public static class ViewHolder{
			 
			  TextView agentNameTextView;
			  
		  }
}
