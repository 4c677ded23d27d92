package lnw.shopmanager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import lnw.shopmanager.R;
import lnw.shopmanager.databinding.CreateOrderDiscountBinding;
import lnw.shopmanager.utils.StringUtil;

/**
 * Edits the special (end-of-bill) discount of the create screen, given as the "title" and "price"
 * extras. Save answers with the title and the price, delete answers with neither (the discount
 * goes), back answers nothing (no change).
 */
public class CreateOrderDiscountActivity extends AppCompatActivity {

    CreateOrderDiscountBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.create_order_discount);
        getSupportActionBar().setTitle(R.string.co_special_price_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        binding.coSpecialDiscountTitle.setText(getIntent().getStringExtra("title"));
        binding.coSpecialDiscountPrice.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        binding.coSpecialDiscountPrice.setText(getIntent().getStringExtra("price"));
        // Only a discount that exists can be deleted.
        binding.coSpDelete.setVisibility(getIntent().hasExtra("price") ? View.VISIBLE : View.GONE);
        binding.coSpDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK, new Intent());
                finish();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_ic_check, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        if (item.getItemId() == R.id.action_open) {
            save();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * An empty title is left out; a price that is not a number is left out too, which removes
     * the discount.
     */
    private void save() {
        Intent data = new Intent();
        String title = binding.coSpecialDiscountTitle.getText().toString().trim();
        String price = binding.coSpecialDiscountPrice.getText().toString().trim();
        if (title.length() > 0) {
            data.putExtra("title", title);
        }
        if (StringUtil.isNumeric(price)) {
            data.putExtra("price", price);
        }
        setResult(RESULT_OK, data);
        finish();
    }
}
