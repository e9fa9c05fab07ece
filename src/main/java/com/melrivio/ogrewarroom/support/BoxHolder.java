/*
 * A table of checkboxes that records how many are checked, laid out over a number of rows. setRows
 * builds the empty rows (the constructor uses 1), addCheckBox creates each box, and populate
 * places the boxes, spacers and row labels into the rows. Spacer and board-game settings must be
 * made before populate, because it reads them only once. After that, increase, decrease and
 * setCurrent check boxes in order from the first, and getMovementLevel turns the checked count
 * into the same label text the rows show.
 */
package com.melrivio.ogrewarroom.support;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.melrivio.ogrewarroom.R;

import java.util.ArrayList;

public class BoxHolder extends TableLayout{
	int rows;
	boolean isBoardGame=true;
	/**
	 * The checked boxes are always the first `checked` entries of myCheckBoxes.
	 */
	int checked=0, spacers=0;
	ArrayList<CheckBox> myCheckBoxes=new ArrayList<CheckBox>();
	ArrayList<TableRow> myRows=new ArrayList<TableRow>();
	Context context;

	public BoxHolder(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		this.setRows(1);
	}
	
	public void setIsBoardGame(boolean type){
		isBoardGame=type;
	}
	
	public void setRows(int count){
		this.rows=count;
		initTable();
	}
	
	public int getRows(){
		return rows;
	}
	
	/**
	 * Divides checked by the boxes per row, ceil(size/rows), then subtracts 1, giving the label of
	 * the last fully checked row. With 12 boxes in 3 rows: 4 checked gives M2, 8 gives M1, 12
	 * gives M0 and 0 gives M3. Off the board game the level is doubled and shown in inches, for
	 * example 8 checked gives 2". The box list must not be empty, or the integer division is by
	 * zero.
	 */
	public String getMovementLevel(){
		int index=checked;
		index/=(int)Math.ceil((float)(myCheckBoxes.size())/rows);
		index--;
		String result;
		if(isBoardGame){
			result="M"+(rows-(index)-1);
		}else{
			result=((rows-(index)-1)*2)+"\"";
		}
		return result;
	}
	
	/**
	 * Each row is inflated without a parent and then added to this table in order, so row i is
	 * both myRows.get(i) and the i-th child.
	 */
	private void initTable(){
		LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		myRows.clear();
		for(int i=0; i<rows; i++){
			TableRow currentRow = (TableRow)layoutInflater.inflate(R.layout.table_row, null);
			myRows.add(currentRow);
			addView(myRows.get(i));
		}
	}
	
	
	public void addCheckBox(){
		LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		CheckBox child= (CheckBox)layoutInflater.inflate(R.layout.checkbox, null);
		myCheckBoxes.add(child);
	}
	
	/**
	 * With several rows the boxes fill the rows in order, up to ceil(size/rows) per row: 10 boxes
	 * in 3 rows give 4, 4 and 2. A single row takes every box with no spacers or labels.
	 */
	public void populate(){
		LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if(rows>1){
			int limit = (int)Math.ceil((float)(myCheckBoxes.size())/rows);
			int boxesPerSpacer=-1;
			if(spacers>0){
				// A spacer goes in after every boxesPerSpacer boxes. With limit 4 and 1 spacer,
				// boxesPerSpacer is 2 and the spacer lands before the third box. When there are no
				// spacers, boxesPerSpacer stays -1 and never matches.
				boxesPerSpacer = (int)Math.ceil((float)(limit)/((float)spacers+1.0));
				Log.d("Spacer","Spacer Size"+boxesPerSpacer);
			}

			int current=0;
			for(int i=0; i<rows; i++){
				int next=0;
				for(int j=0; j<limit; j++){
					if(current<myCheckBoxes.size()){
						if(next==boxesPerSpacer){
							myRows.get(i).addView(layoutInflater.inflate(R.layout.spacer, null));
							next=1;
						}else{
							next++;
						}
						FrameLayout cell=(FrameLayout)layoutInflater.inflate(R.layout.spacer_small, null);
						cell.addView(myCheckBoxes.get(current));
						myRows.get(i).addView(cell);
					}
					// Counts slots, not placed boxes, so the last row can be short when size is
					// not a multiple of rows.
					current++;
				}
				// Only tables of three or more rows get labels. They count down from the top, so
				// with 3 rows the labels read M2, M1, M0, or 4", 2", 0" off the board game.
				if(rows>2){
					FrameLayout cell=(FrameLayout)layoutInflater.inflate(R.layout.spacer_small, null);
					TextView label=(TextView)layoutInflater.inflate(R.layout.text_view, null);
					if(isBoardGame){
						label.setText("M"+(rows-(i)-1));
					}else{
						label.setText(((rows-(i)-1)*2)+"\"");
					}

					label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
					cell.addView(label);
					myRows.get(i).addView(cell);
				}
			}
		}else{
			for(int i=0; i<myCheckBoxes.size(); i++){
				FrameLayout cell=(FrameLayout)layoutInflater.inflate(R.layout.spacer_small, null);
				cell.addView(myCheckBoxes.get(i));
				myRows.get(0).addView(cell);
			}
		}
	}
	
	/**
	 * Clamps the target to 0..size and then steps one box at a time, so only the boxes between the
	 * old and new counts change.
	 */
	public void setCurrent(int target){
		if(target>myCheckBoxes.size()){
			target=myCheckBoxes.size();
		}
		if(target<0){
			target=0;
		}
		while(checked<target){
			increase();
		}
		while(checked>target){
			decrease();
		}
	}
	
	/**
	 * After the increment, checked-1 is the first unchecked box. Nothing changes when every box is
	 * checked.
	 */
	public void increase(){
		int count = myCheckBoxes.size();
		if(checked<count){
			checked++;
			myCheckBoxes.get(checked-1).setChecked(true);
		}
	}
	
	/**
	 * Unchecks the last checked box; nothing changes at 0.
	 */
	public void decrease(){
		if(checked>0){
			checked--;
			myCheckBoxes.get(checked).setChecked(false);
		}
	}

	/**
	 * Read only by populate, so it must be set before that call.
	 */
	public void setSpacers(int i) {
		spacers=i;
	}
}
