/*
 * Shows country entries from the string array resource country_code_list in a list widget. The
 * constructor fills the list once. Each entry is split on '#' and kept only when it has three
 * parts, which are stored in an AccountInfo's token, avatar and nickname fields. getView reuses
 * rows through a holder kept in each row's tag and shows only the third part.
 */
package com.alredor.lispon.account.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alredor.lispon.account.callback.AccountInfo;
import com.voice.live.lispon.R;

import java.util.ArrayList;
import java.util.List;

public class CountryCodeAdapter extends BaseAdapter {


	private List<AccountInfo>  countries = new ArrayList<>();


	private Context context;

	public CountryCodeAdapter(Context context) {
		this.context = context;
		loadCountries();
	}

	public void refresh(String keyword) {

		notifyDataSetChanged();
	}

	private void loadCountries() {
		// The size guard stops loading from running twice and appending duplicates; the
		// constructor is the only caller.
		if(countries.size() == 0) {
			String countryinfos[] = context.getResources().getStringArray(R.array.country_code_list);
			String infos[] = null;
			for(String countryinfo: countryinfos) {
				// Each entry holds three '#'-separated parts
				infos = countryinfo.split("#");
				// Entries with any other part count are skipped. String.split drops trailing empty
				// strings, so "a#b#" yields two parts and is dropped, while "a##c" yields three.
				if(infos.length==3) {
					AccountInfo ci = new AccountInfo();
					ci.token = infos[0];
					ci.avatar = infos[1];
					ci.nickname = infos[2];
					countries.add(ci);
				}

			}
		}
	}

	@Override
	public int getCount() {
		return countries.size();
	}

	@Override
	public Object getItem(int position) {
		// On an empty list this returns null instead of throwing, but an out-of-range position on
		// a non-empty list still throws.
		if(null != countries && countries.size()>0 ) {
			return countries.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CountryViewHolder holder;

		// A null convertView means no recycled row: a new one is inflated and its holder stored as
		// the tag; otherwise the holder comes back from the tag without another findViewById.
		if(null == convertView) {
			holder = new CountryViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_countrycode_item, null);
			holder.countryCodeView = (TextView) convertView.findViewById(R.id.country_code);
			convertView.setTag(holder);
		} else {
			holder = (CountryViewHolder) convertView.getTag();
		}

		AccountInfo countryInfo = countries.get(position);

		holder.countryCodeView.setText(countryInfo.nickname);

		return convertView;
	}



	private static final class CountryViewHolder {

		public TextView countryCodeView;


	}
}
