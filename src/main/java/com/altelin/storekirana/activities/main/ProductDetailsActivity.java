/*
 * Shows one product's detail screen. Without the "Search" extra it loads the product for
 * ApiUrls.selectedId from the local database and parses its attribute JSON string. With the extra
 * and a live network it starts ProductDetailsLoader with that id, and showSearchResult later
 * displays searchedProduct. Both display paths build the same price summary with strike and colour
 * spans, fill the attribute spinner and image, look up the brand, attach cart and wishlist
 * listeners, and then reveal the container that initTypefaces hid. The activity is also the
 * quantity field's TextWatcher and recomputes the total price on each edit.
 */
package com.altelin.storekirana.activities.main;

import android.app.ActionBar;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import com.altelin.storekirana.activities.R;
import com.altelin.storekirana.activities.config.ApiUrls;
import com.altelin.storekirana.activities.database.DatabaseHelper;
import com.altelin.storekirana.activities.imageloader.ImageLoader;
import com.altelin.storekirana.activities.model.Product;
import com.altelin.storekirana.activities.model.ProductAttribute;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductDetailsActivity extends Activity implements TextWatcher {

    Typeface openSansTypeface,detailTypeface;
    Product currentProduct = null;

    double mrpPrice,sellingPrice;
    Spinner attributeSpinner;
    EditText quantityEdit;
    private TextView totalPriceView,attributeLabel;
    private TextView strikeText;
    TextView nameView,brandView, brandLabel, priceLabel,priceView;
    String priceSummary = "";
    /**
     * Filled only by loadCachedProduct and then handed to currentProduct as its attribute list.
     */
    ArrayList attributeOptions =new ArrayList();
    /**
     * Rebuilt in showProductDetails in step with optionNames, so spinner position i maps to
     * optionIds.get(i).
     */
    ArrayList optionIds = new ArrayList();
    private ArrayList optionNames = new ArrayList();
    ArrayList selectedOptions=new ArrayList();
    String brand,productId;
    TableRow attributeRow;
    private TableRow priceRow;
    String response,url;
    Button addToCartButton,wishListButton;
    private RelativeLayout container;
    String imageUrl;
    Product searchedProduct=null;

    private ImageLoader imageLoader;
    private ImageView productImage;

    //map views to layouts
    private void bindViews() {
        brandView= (TextView) findViewById(R.id.lblProductBrand_TextView);
        priceLabel= (TextView) findViewById(R.id.lblProductPrice_TextView);
        container= (RelativeLayout) findViewById(R.id.container);
        nameView= (TextView) findViewById(R.id.txtDetailsProName_TextView);
        productImage= (ImageView) findViewById(R.id.scrProductImage);
        priceView= (TextView) findViewById(R.id.txtProductPrice_TextView);
        priceRow= (TableRow) findViewById(R.id.tblRowProductPrice);
        totalPriceView= (TextView) findViewById(R.id.txtTotalPrice_TextView);
        brandLabel= (TextView) findViewById(R.id.txtProductBrand_TextView);
        quantityEdit= (EditText) findViewById(R.id.quantityNumber_EditText);
        attributeRow= (TableRow) findViewById(R.id.tblProductAttribute);
        attributeLabel= (TextView) findViewById(R.id.lblProductAttribute_TextView);
        attributeSpinner= (Spinner) findViewById(R.id.spProductAttribute);
        strikeText= (TextView) findViewById(R.id.striketxt_TextView);
        addToCartButton= (Button) findViewById(R.id.btnImageAddToCart);
        wishListButton= (Button) findViewById(R.id.btnImageAddToWishList_Button);
        imageLoader=new ImageLoader(this);
    }

    //method for displaying details of product
    private void showProductDetails(Product  currentDisplayedProduct)
    {
        // The attribute row is shown only when the product has at least one attribute; an empty or
        // null list hides it.
        if(currentDisplayedProduct !=null)
        {
            if(currentDisplayedProduct.getAttributes() !=null && !currentDisplayedProduct.getAttributes().isEmpty())
            {
                ArrayList productAttributes= currentDisplayedProduct.getAttributes();
                optionIds =new ArrayList();
                optionNames=new ArrayList();
                for(int i = 0; i< productAttributes.size(); i++)
                {
                    optionIds.add(((ProductAttribute)productAttributes.get(i)).getOptionId());
                    optionNames.add(((ProductAttribute)productAttributes.get(i)).getOptionText());
                }
                ArrayAdapter<String> arrayAdapter =new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, optionNames);
                arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                attributeSpinner.setAdapter(arrayAdapter);
                // The label takes the attribute name of the first entry only, so every option in
                // the spinner is presented under that one name.
                attributeLabel.setText(((ProductAttribute)productAttributes.get(0)).getAttributeName());
                attributeRow.setVisibility(View.VISIBLE);
            }
            else  attributeRow.setVisibility(View.GONE);
        }

        //get the image url from the displayed product
        imageUrl = currentDisplayedProduct.getImage();
        // Spaces are escaped so the relative path can be used in a URL, e.g. "img/red apple.jpg"
        // becomes "img/red%20apple.jpg".
        imageUrl=imageUrl.replace(" ", "%20");

        //display the product image
        productImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // The image path is appended to a fixed host prefix and loaded asynchronously into
        // productImage.
        imageLoader.displayImage("http://www.shop.example/" + imageUrl, productImage);
    }

    //show the product found by search
    final void showSearchResult()
    {
        // Runs only after searchedProduct has been assigned; while it is null, the container stays
        // hidden.
        if( searchedProduct !=null)
        {
            //show the selling price and mrp with slash and other details
            double mrp=Double.valueOf( searchedProduct.getMrp());
            double sellPrice=Double.valueOf(searchedProduct.getPrice());
            // Only a real discount gets the struck-out summary; when mrp is less than or equal to
            // the price, the plain price row is shown instead.
            if(mrp > sellPrice)
            {
                priceSummary = "Rs. "+ mrp +" "+ sellPrice+" "+" You Save: Rs."+(mrp- sellPrice);
                strikeText.setText(priceSummary, TextView.BufferType.SPANNABLE);
                strikeText.setVisibility(View.VISIBLE);
                priceRow.setVisibility(View.GONE);
                Spannable spannable=(Spannable) strikeText.getText();
                // 4 is the length of "Rs. ", so the first span starts at the mrp text.
                int startIndex=4,priceSumLength=priceSummary.length();
                // Span ends use the lengths of the raw mrp and price strings, so they line up with
                // the text only when those strings print the same as the doubles. With mrp "120.5"
                // and price "99.5", the text is "Rs. 120.5 99.5  You Save: Rs.21.0" and the red
                // strike covers indices 4 to 9, i.e. "120.5".
                spannable.setSpan(new StrikethroughSpan(), startIndex, startIndex+searchedProduct.getMrp().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(new ForegroundColorSpan(Color.RED), startIndex, startIndex+searchedProduct.getMrp().length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Continuing the example, startIndex becomes 4+5+1+4 = 14. Adding 11 gives 25, so
                // the green span runs from 25 to the end (33) and covers " Rs.21.0".
                startIndex=startIndex+searchedProduct.getMrp().length()+1+searchedProduct.getPrice().length();
                spannable.setSpan(new ForegroundColorSpan(Color.GREEN), startIndex+11, priceSumLength,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            else
            {
                priceRow.setVisibility(View.VISIBLE);
                strikeText.setVisibility(View.GONE);
            }

            // The total starts as the unit price; afterTextChanged replaces it once a quantity is
            // typed.
            totalPriceView.setText(searchedProduct.getPrice());
            showProductDetails(searchedProduct);

            //set listener to handle the click on the Add to Cart button
            addToCartButton.setOnClickListener(new AddToCartClickListener(this));

            //set click listener for Add to Wishlist button for handling the click
            wishListButton.setOnClickListener(new AddToWishListClickListener(this));

            // The title shows ApiUrls.selectedName, the name of the product that was tapped.
            nameView.setText(""+ ApiUrls.selectedName);
            showProductInfo(searchedProduct);
            container.setVisibility(View.VISIBLE);
        }
    }

    // show the product stored in the local database
    private void loadCachedProduct()
    {

        DatabaseHelper databaseHelper =new DatabaseHelper(this);
        // The id comes from the shared ApiUrls.selectedId, not from the intent. If the database
        // has no product for it, the following calls have no product to work on.
        currentProduct = databaseHelper.getProduct(ApiUrls.selectedId);
        databaseHelper.close();


        //get the product attributes that are stored as a string
        try {
            // Attributes are stored as a JSON array string; an empty string means the product has
            // none.
            if (!currentProduct.getProductAttr().equalsIgnoreCase("")) {
                JSONArray attributesArray = new JSONArray(currentProduct.getProductAttr());
                // Cleared so that a second load does not append options to those from an earlier
                // one.
                attributeOptions.clear();
                for (int i = 0; i < attributesArray.length(); i++) {
                    JSONObject option = attributesArray.getJSONObject(i);
                    attributeOptions.add(new ProductAttribute(option.getString("id"), option.getString("optionid"),
                            option.getString("name"), option.getString("text"), option.getString("optionprice"),
                            option.getString("optionprefix")));
                }
            }
        }
        catch (Exception ex)
        {
            // A parse failure is only logged. Options parsed before the bad entry are kept and the
            // screen is still filled.
            Log.e("ProductDetails - createProductView",ex.getMessage());
        }

        //save the attributes as array list
        currentProduct.setAttributes(attributeOptions);

        //show the selling price and mrp with slash and other details
        mrpPrice=Double.valueOf(currentProduct.getMrp());
        sellingPrice=Double.valueOf(currentProduct.getPrice());
        // Reset so that a product without a discount does not keep an earlier summary.
        priceSummary="";
        if(mrpPrice>sellingPrice)
        {

            priceSummary = "Rs. "+mrpPrice+" "+ sellingPrice+" "+" You Save: Rs."+(mrpPrice- sellingPrice);
            strikeText.setText(priceSummary, TextView.BufferType.SPANNABLE);
            strikeText.setVisibility(View.VISIBLE);
            priceRow.setVisibility(View.GONE);
            Spannable spannable=(Spannable) strikeText.getText();
            int startIndex=4,priceSummaryLength=priceSummary.length();
            // Same span layout as in showSearchResult; see the worked offsets there.
            spannable.setSpan(new StrikethroughSpan(), startIndex, startIndex+currentProduct.getMrp().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(Color.RED), startIndex, startIndex+currentProduct.getMrp().length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            startIndex=startIndex+currentProduct.getMrp().length()+1+currentProduct.getPrice().length();
            spannable.setSpan(new ForegroundColorSpan(Color.GREEN), startIndex+11, priceSummaryLength,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        else
        {
            priceRow.setVisibility(View.VISIBLE);
            strikeText.setVisibility(View.GONE);
        }
        totalPriceView.setText(currentProduct.getPrice());
        showProductDetails(currentProduct);

        //setup listener for Add to Cart button
        addToCartButton.setOnClickListener(new AddToCartButtonListener(this));

        //setup the Add to Wishlist button listener
        wishListButton.setOnClickListener(new AddToWishListButtonListener(this));

        nameView.setText(""+ApiUrls.selectedName);
        showProductInfo(currentProduct);
        container.setVisibility(View.VISIBLE);
    }

    //method to setup font styles for the details page
    private void initTypefaces()
    {
        // The container stays hidden until one of the load paths has filled it. This needs
        // bindViews to have run first.
        container.setVisibility(View.GONE);
        openSansTypeface =Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Regular.ttf");
        // Loaded from the same font file as openSansTypeface; it is applied to the price and brand
        // views in showProductInfo.
        detailTypeface=Typeface.createFromAsset(getAssets(),"fonts/OpenSans-Regular.ttf");
        brandView.setTypeface(openSansTypeface); priceLabel.setTypeface(openSansTypeface);
    }

    //create product object from the JSON code
    public Product parseProduct(Product product, JSONObject productJson) throws JSONException
    {
        // Every key is read with getString, so any missing key throws JSONException to the caller
        // and leaves the product partly filled.
        product.setProductId(productJson.getString("products_id"));
        product.setModel(productJson.getString("products_model"));
        product.setImage(productJson.getString("products_image"));
        product.setPrice(productJson.getString("products_price"));
        product.setMrp(productJson.getString("products_mrp"));
        product.setDateAdded(productJson.getString("products_date_added"));
        product.setLastModified(productJson.getString("products_last_modified"));
        // The product code is taken from the "products_date_available" key, as written.
        product.setProductCode(productJson.getString("products_date_available"));
        product.setStatus(productJson.getString("products_status"));
        product.setManufacturersId(productJson.getString("manufacturers_id"));
        product.setCategoryId(productJson.getString("category_id"));
        product.setRating(productJson.getString("products_rating"));
        product.setName(productJson.getString("products_name"));
        product.setProductAttr(productJson.getString("product_attr"));
        ArrayList productAttributes= new ArrayList();
        // getString returns the array's JSON text, so only an empty string skips parsing. A JSON
        // array is then read from the same key.
        if(!productJson.getString("product_attr").equalsIgnoreCase(""))
        {
            //create an array of all the attributes
            JSONArray productAttributesArray =productJson.getJSONArray("product_attr");
            for(int i = 0; i< productAttributesArray.length(); i++)
            {
                JSONObject attribute= productAttributesArray.getJSONObject(i);
                //fetch this attribute and add it to a list of all the attributes
                productAttributes.add(new ProductAttribute(attribute.getString("id"), attribute.getString("optionid"),
                        attribute.getString("name"), attribute.getString("text"),
                        attribute.getString("optionprice"), attribute.getString("optionprefix")));
            }
            //set the attributes list to this product
            product.setAttributes(productAttributes);
        }
        else  product.setAttributes(productAttributes);
        // Returns the same instance it was given, after filling it in place.
        return product;
    }

    // add the currently viewed product to database wishlist table
    void saveWishlistEntry()
    {
        DatabaseHelper databaseHelper=new DatabaseHelper(this);
        // Stores ApiUrls.selectedId rather than the product's own id, and opens and closes a
        // helper on each call.
        databaseHelper.addToWishlist(String.valueOf(ApiUrls.selectedId));
        databaseHelper.close();
    }

    //display the product information by finding the manufacturer name and set the fonts
    public void showProductInfo(Product newProduct)
    {
        if(newProduct !=null)
        {
            DatabaseHelper databaseHelper=new DatabaseHelper(this);
            // A manufacturer id containing "null", such as a JSON null read as text, shows "Not
            // Available". Any other value is parsed as an int, and a non-numeric value throws
            // NumberFormatException.
            if( newProduct.getManufacturersId().contains("null"))
                brand ="Not Available";
            else
                brand =databaseHelper.getManufacturerName(Integer.parseInt( newProduct.getManufacturersId()));

            // The same "Rs. " prefix as the summary, used by the plain price row that is shown
            // when there is no discount.
            priceView.setText("Rs. "+newProduct.getPrice());
            brandLabel.setText(""+ brand);
            nameView.setTypeface(openSansTypeface);
            priceView.setTypeface(detailTypeface);
            brandLabel.setTypeface(detailTypeface);
            databaseHelper.close();
        }
    }

    //create entry in the cart table in database for the given product
    void saveCartEntry(String quantity,String attributeId) {
        DatabaseHelper databaseHelper = new DatabaseHelper(this);
        // Opens a helper just for this insert and closes it straight after, so no connection stays
        // open between calls.
        databaseHelper.addToCart(quantity, attributeId );
        databaseHelper.close();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_details_activity);
        // Views must be bound before the watcher is attached and before initTypefaces, which
        // touches the container and labels.
        bindViews();
        //add TextWatcher on quantity EditText to monitor affect of change in quantity on Total Price
        quantityEdit.addTextChangedListener(this);
        initTypefaces();

        // A missing "Search" extra counts as false and selects the cached path. On the search path
        // with no network, nothing is loaded and the container stays hidden.
        if(!getIntent().getBooleanExtra("Search",false))
            loadCachedProduct();
        else
        if(NetworkUtils.isNetworkAvailable(this))
            new ProductDetailsLoader(this).execute(String.valueOf(ApiUrls.selectedId));

        //show arrow button in taskbar
        ActionBar actionBar=getActionBar();
        if(actionBar!=null)
            actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnValue = false;
        switch (item.getItemId()) {
            // The Up arrow finishes the activity instead of navigating to a parent.
            case android.R.id.home:
                // This is called when the Home (Up) button is pressed
                finish();
                returnValue = true;
                break;

            default:
                returnValue = super.onOptionsItemSelected(item);
                break;
        }
        return returnValue;
    }

    /**
     * currentProduct takes precedence over searchedProduct. An empty field leaves the total
     * unchanged, and Double.valueOf throws on text that is not a number. Example: quantity "3" at
     * price "49.5" shows "148.5".
     */
    @Override
    public void afterTextChanged(Editable editable) {
        //when the quantity changes the total price will also change accordingly
        if(currentProduct !=null)
        {
            if(!quantityEdit.getText().toString().equals(""))
                totalPriceView.setText(String.valueOf(Double.valueOf(quantityEdit.getText().toString())*
                    Double.valueOf(currentProduct.getPrice())));
        }
        else if(searchedProduct !=null)
            if(!quantityEdit.getText().toString().equals(""))
                totalPriceView.setText(String.valueOf(Double.valueOf(quantityEdit.getText().toString())*
                        Double.valueOf(searchedProduct.getPrice())));
    }

    /**
     * Only afterTextChanged does any work; this callback and beforeTextChanged are empty.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
}
