/*
 * Builds the home screen. On a fresh start it puts the video list fragment into the container. It
 * then fills the shared static Default.categories_name2 from two resource arrays read side by
 * side, and shows that list in a grid whose taps open CategoryVideoActivity with the tapped
 * category's name. Back never finishes this screen directly: it asks ExitActivity for a result,
 * and onActivityResult finishes only on RESULT_OK under this screen's request code.
 */
package solnenor.funnyvideostatus.Activity;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import solnenor.funnyvideostatus.R;
import solnenor.funnyvideostatus.adapter.CategoriesNameListAdapter;
import solnenor.funnyvideostatus.fragment.SingleListFragment;
import solnenor.funnyvideostatus.global.Default;
import solnenor.funnyvideostatus.model.CategoriesModel;

/**
 * Main screen: the "Funny" videos (SingleListFragment), the grid of categories and the way to the
 * downloaded videos. Back goes through ExitActivity, whose "Yes" closes the app.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Ties ExitActivity's answer back to this screen in onActivityResult. Any value works as long
     * as both the request and the check use this constant.
     */
    private static final int EXIT_REQUEST = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Only on a fresh start: after a configuration change the fragment manager restores the
        // earlier fragment, and replacing it here would throw away that restored state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, new SingleListFragment()).commit();
        }

        // Each category's image is handed to Glide as an android.resource URI.
        String[] names = getResources().getStringArray(R.array.category_names);
        // Names and images are matched by index, so both arrays must list the categories in the
        // same order. An entry that is not a resource gives id 0.
        TypedArray images = getResources().obtainTypedArray(R.array.category_images);
        // The list is static and outlives this activity, so clearing it first stops each
        // recreation from appending every category a second time.
        Default.categories_name2.clear();
        for (int i = 0; i < names.length; i++) {
            Default.categories_name2.add(new CategoriesModel("android.resource://" + getPackageName()
                    + "/" + images.getResourceId(i, 0), names[i]));
        }
        // A TypedArray must be recycled once its ids have been read.
        images.recycle();

        GridView categoryGrid = findViewById(R.id.gvCategories);
        categoryGrid.setAdapter(new CategoriesNameListAdapter(this, Default.categories_name2));
        categoryGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MainActivity.this, CategoryVideoActivity.class);
                // The grid's position indexes the same shared list the adapter was given, so the
                // tapped cell and the name sent always match.
                intent.putExtra("cat_name", Default.categories_name2.get(position).getCategoriname());
                startActivity(intent);
            }
        });

        findViewById(R.id.btnDownloads).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, DownloadVideoActivity.class));
            }
        });
    }

    @Override
    public void onBackPressed() {
        startActivityForResult(new Intent(this, ExitActivity.class), EXIT_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ExitActivity's "Yes" answers RESULT_OK (-1).
        if (requestCode == EXIT_REQUEST && resultCode == RESULT_OK) {
            finish();
        }
    }
}
