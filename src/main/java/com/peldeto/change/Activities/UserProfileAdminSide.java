/*
 * Shows one user's profile to an admin, above a tab pager. The user is taken from
 * WithdrawListAdmin.list at the index passed in the "position" intent extra. onCreate stores that
 * item in the static modelWithdrawAdmin before init fills the name, email, phone and image from it
 * and setPagerAdapter builds the tabs.
 */
package com.peldeto.change.Activities;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldeto.change.Addapter.ViewPagerAdapter;
import com.peldeto.change.Admin.ModelWithdrawAdmin;
import com.peldeto.change.Admin.WithdrawListAdmin;
import com.peldeto.change.R;
import com.bumptech.glide.Glide;

public class UserProfileAdminSide extends AppCompatActivity {
    private TabLayout tabLayout;
    private ViewPager viewPager;

    private TextView tvName, tvEmail, tvPhone;
    private ImageView ivProfileImage;

    private int position;
    public static ModelWithdrawAdmin modelWithdrawAdmin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile_admin_side);

        // The extra must be present and must be a valid index into WithdrawListAdmin.list, or the
        // lookup below throws.
        position = getIntent().getExtras().getInt("position");
        modelWithdrawAdmin = WithdrawListAdmin.list.get(position);

        init();
        setPagerAdapter();
    }

    private void init() {
        viewPager = findViewById(R.id.viewPagerAdmin);
        tabLayout = findViewById(R.id.tabLayoutAdmin);

        tvName = findViewById(R.id.tvNameAdmin);
        tvEmail = findViewById(R.id.tvEmail);
        tvPhone = findViewById(R.id.tvPhone);
        ivProfileImage = findViewById(R.id.ivProfileImage);

        // Glide loads the image asynchronously, so the ImageView fills after onCreate returns.
        Glide.with(this).load(modelWithdrawAdmin.getImage()).into(ivProfileImage);

        tvName.setText(modelWithdrawAdmin.getName());
        tvEmail.setText(modelWithdrawAdmin.getEmail());
        tvPhone.setText(modelWithdrawAdmin.getPhone());
    }

    private void setPagerAdapter() {
        // The pager holds three fixed tabs: bank detail, transaction history and ads history.
        ViewPagerAdapter adapter = new ViewPagerAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        // Opens on the first tab, the bank detail.
        viewPager.setCurrentItem(0);
    }
}
