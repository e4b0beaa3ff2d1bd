/*
 * Binds a list of Contact entries to recycled list rows, showing each name with masked identity
 * and mobile numbers. Taps on a row's two icons are forwarded to the supplied Handler as messages
 * that carry the row position. In editable mode the left icon is visible and the right icon
 * reflects the contact's isSelected flag. Otherwise the left icon is hidden and the right icon
 * shows a fixed image.
 */
package app.adapter;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalladex.custom.R;
import com.jalladex.custom.net.entity.Contact;

import app.theme.ThemeHelper;
import app.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class ContactAdapter extends BaseAdapter {

	public List<Contact> contacts;
	public Handler handler;
	public boolean editable;

	/**
	 * Looks up the row's child views once per inflated row, so getView can rebind recycled rows
	 * without calling findViewById again. The rounded background does not depend on the bound
	 * contact, so it is applied only here.
	 */
	public static class ContactViewHolder {
		public View itemView = null;
		public View bodyView;
		public ImageView editIcon;
		public ImageView selectIcon;
		public TextView userNameText;
		public TextView identityText;
		public TextView mobileText;

		public ContactViewHolder(View v) {
			this.itemView = v;
			this.bodyView = itemView.findViewById(R.id.rl_body);
			this.editIcon = (ImageView) itemView.findViewById(R.id.iv_edit_left);
			this.selectIcon = (ImageView) itemView.findViewById(R.id.iv_selected_edit);
			this.userNameText= (TextView) itemView.findViewById(R.id.tv_user_name);
			this.identityText = (TextView) itemView.findViewById(R.id.tv_identity);
			this.mobileText = (TextView) itemView.findViewById(R.id.tv_mobile);
			
			ThemeHelper.setRoundedBackground(bodyView, 13, false);
		}
	}

	public ContactAdapter(List<Contact> contacts, Handler handler,
			boolean editable) {
		this.contacts = contacts;
		this.handler = handler;
		this.editable = editable;
		// A null list is replaced by an empty one, so getCount and getView never dereference null.
		// A non-null list is kept by reference, so the caller's later changes to it show after
		// notifyDataSetChanged.
		if (contacts == null) {
			this.contacts = new ArrayList<Contact>();
		}

	}

	@Override
	public int getCount() {
		return this.contacts.size();
	}

	@Override
	public Object getItem(int arg0) {
		return arg0;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		ContactViewHolder holder = null;
		if (convertView == null) {
			view = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.contacts_lv_item, parent, false);
			holder = new ContactViewHolder(view);
			view.setTag(holder);

		} else {
			view = convertView;
			holder = (ContactViewHolder) convertView.getTag();
		}
		
		Contact vo = this.contacts.get(position);
		
		holder.userNameText.setText(vo.name);
		holder.identityText.setText(ViewUtils.maskCardNumber(vo.identity));
		holder.mobileText.setText(ViewUtils.maskPhoneNumber(vo.mobile));
		
		
		// Reset before the branch because a recycled row may still be showing the icon from an
		// editable bind.
		holder.editIcon.setVisibility(View.GONE);
		if(editable) {
			holder.editIcon.setVisibility(View.VISIBLE);
			holder.selectIcon.setImageResource(vo.isSelected ? R.drawable.wodehuiyuanka_icon_danxuan_xuanzhong : R.drawable.wodehuiyuanka_icon_danxuan_weixuan);
		} else {
			holder.selectIcon.setImageResource(R.drawable.icon_edit_order_confirm_phone);
		}
		// The tags carry the row position so the shared listener can tell which contact was
		// tapped. They are set on every bind because recycled views still hold their old position.
		holder.editIcon.setTag(position);
		holder.selectIcon.setTag(position);
		holder.editIcon.setOnClickListener(clickListener);
		holder.selectIcon.setOnClickListener(clickListener);
		return view;
	}

	public View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Sends message what 100 for the edit icon and 101 for the select icon, with obj set
			// to the Integer position tag. Clicks on any other view are ignored.
			if(v.getId() == R.id.iv_edit_left) {
				handler.sendMessage(handler.obtainMessage(100, v.getTag()));
			} else if(v.getId() == R.id.iv_selected_edit) {
				handler.sendMessage(handler.obtainMessage(101, v.getTag()));
			}
		}
	};
}
