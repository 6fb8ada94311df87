/*
 * Keeps the app's offline data in one SQLite file: favourite and cached wallpaper rows, favourite
 * GIFs, categories and a single about-screen row. Every column is TEXT, so numeric sorting casts
 * in SQL and each model gets back the strings it was built from. All wallpaper reads go through
 * queryWallpapers, which builds one parameterised WHERE clause from category, type and colour
 * filters. clearCache reuses that query, so it deletes exactly the rows getWallpapers would list.
 * List order comes from SQLite's rowid, which is why addWallpaper updates a row in place rather
 * than replacing it.
 */
package com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.models.CategoryItem;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.models.ItemDetails;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.models.Wallpaper;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.models.WallpaperDetails;

import java.util.ArrayList;

/**
 * The app's local store. Wallpapers live in three tables of the same shape: "fav" (favourites),
 * "latest" (rows cached from the sorted lists) and "catlist" (rows cached from category lists).
 * Favourite GIFs, the categories and the about-screen details have a table each.
 */
public class FavoriteStore extends SQLiteOpenHelper {
    /**
     * Shared by the three wallpaper tables, so addWallpaper and queryWallpapers can target any of
     * them by name; id is the key, so each table holds at most one row per wallpaper.
     */
    private static final String WALLPAPER_COLUMNS = "(id TEXT PRIMARY KEY, cid TEXT, category TEXT, image TEXT, thumb TEXT, colors TEXT, views TEXT,"
            + " total_rate TEXT, rate_avg TEXT, resolution TEXT, tags TEXT, type TEXT)";

    public FavoriteStore(Context context) {
        // Database file favorites.db at schema version 1, with the platform's default cursors.
        // onCreate runs only when the file is first created, so while the version stays 1 a change
        // to the tables reaches only newly created files.
        super(context, "favorites.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String table : new String[]{"fav", "latest", "catlist"}) {
            db.execSQL("CREATE TABLE " + table + " " + WALLPAPER_COLUMNS);
        }
        db.execSQL("CREATE TABLE gif (id TEXT PRIMARY KEY, image TEXT, views TEXT, total_rate TEXT, rate_avg TEXT, resolution TEXT,"
                + " tags TEXT, user_rating TEXT, downloads TEXT, size TEXT)");
        db.execSQL("CREATE TABLE category (cid TEXT PRIMARY KEY, name TEXT, image TEXT, thumb TEXT, count TEXT)");
        // about has no key; saveAboutDetails keeps it to one row by deleting before each insert.
        db.execSQL("CREATE TABLE about (name TEXT, logo TEXT, description TEXT, company TEXT, contact TEXT, email TEXT, version TEXT, website TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void openDatabase() {
        // Opening for writing creates the file and runs onCreate on the first call, so calling
        // this early does that work before the first query needs it.
        getWritableDatabase();
    }

    /**
     * Adds the wallpaper to the given table ("fav", "latest" or "catlist"), or refreshes its stored
     * row in place, so that it keeps its stored position.
     */
    public void addWallpaper(Wallpaper wallpaper, String table) {
        ContentValues values = new ContentValues();
        values.put("id", wallpaper.getId());
        values.put("cid", wallpaper.getCategoryId());
        values.put("category", wallpaper.getCategory());
        values.put("image", wallpaper.getImage());
        values.put("thumb", wallpaper.getThumb());
        values.put("colors", wallpaper.getColors());
        values.put("views", wallpaper.getViews());
        values.put("total_rate", wallpaper.getTotalRate());
        values.put("rate_avg", wallpaper.getAverageRate());
        values.put("resolution", wallpaper.getResolution());
        values.put("tags", wallpaper.getTags());
        values.put("type", wallpaper.getType());
        SQLiteDatabase db = getWritableDatabase();
        // update keeps the row's rowid, so a refreshed wallpaper stays where getWallpapers and
        // getNewestWallpapers put it; the insert runs only when no row had this id. A REPLACE
        // conflict rule would delete and re-add the row with a new rowid, moving it to the end of
        // the stored order.
        if (db.update(table, values, "id = ?", new String[]{wallpaper.getId()}) == 0)
            db.insert(table, null, values);
    }

    public void removeWallpaper(String id) {
        // Only the fav table is touched; rows cached in latest or catlist stay in place.
        getWritableDatabase().delete("fav", "id = ?", new String[]{id});
    }

    public boolean isWallpaperFavorite(String id) {
        return count("fav", id) > 0;
    }

    /**
     * Drops the table's rows that getWallpapers lists for the same category, type and colours.
     */
    public void clearCache(String table, String cid, String type, String colors) {
        // Each listed row is deleted by its id, the table's key, so exactly the rows getWallpapers
        // returns for these filters are removed; with cid "" that is every category's rows of this
        // type and colours.
        for (Wallpaper wallpaper : queryWallpapers(table, cid, type, colors, "rowid", null))
            getWritableDatabase().delete(table, "id = ?", new String[]{wallpaper.getId()});
    }

    /**
     * The table's wallpapers of one category ("" for all), one type ("" for all) and any of the
     * given comma-separated colour ids ("" for all), in the order they were stored.
     */
    public ArrayList<Wallpaper> getWallpapers(String table, String cid, String type, String colors) {
        return queryWallpapers(table, cid, type, colors, "rowid", null);
    }

    /**
     * The table's wallpapers of one type and colours, most viewed first for "views", best rated
     * first for "rate", and in stored order for "".
     */
    public ArrayList<Wallpaper> getSortedWallpapers(String table, String sort, String type, String colors) {
        String order = "rowid";
        // The columns are TEXT, so compared as text "9" would sort above "10"; after CAST, 10
        // sorts above 9. Any other sort value, including "", keeps stored order.
        if (sort.equals("views")) order = "CAST(views AS INTEGER) DESC";
        else if (sort.equals("rate")) order = "CAST(rate_avg AS REAL) DESC";
        // cid "" means every category. sort must not be null, since equals is called on it.
        return queryWallpapers(table, "", type, colors, order, null);
    }

    /**
     * Up to limit of the stored wallpapers of one type and colours, the newest first.
     */
    public ArrayList<Wallpaper> getNewestWallpapers(String type, String colors, String limit) {
        // Always reads the latest table. rowid DESC puts the most recently inserted rows first,
        // and a row refreshed by addWallpaper keeps its old place. limit is passed as SQL text,
        // and null means no limit.
        return queryWallpapers("latest", "", type, colors, "rowid DESC", limit);
    }

    private ArrayList<Wallpaper> queryWallpapers(String table, String cid, String type, String colors, String order, String limit) {
        // Starting from an always-true term lets each filter append " AND ..." without tracking
        // whether it is the first. cid may be null, but type and colors must not be, since isEmpty
        // is called on them.
        StringBuilder where = new StringBuilder("1 = 1");
        ArrayList<String> args = new ArrayList<>();
        if (cid != null && !cid.isEmpty()) {
            where.append(" AND cid = ?");
            args.add(cid);
        }
        if (!type.isEmpty()) {
            where.append(" AND type = ?");
            args.add(type);
        }
        if (!colors.isEmpty()) {
            where.append(" AND (0");
            for (String color : colors.split(",")) {
                where.append(" OR (',' || colors || ',') LIKE ?");
                args.add("%," + color.trim() + ",%");
            }
            where.append(")");
        }
        ArrayList<Wallpaper> wallpapers = new ArrayList<>();
        // Values go in as ? arguments in the order they were appended, which is also the order of
        // the ? marks in where.
        Cursor cursor = getReadableDatabase().query(table, null, where.toString(), args.toArray(new String[0]), null, null, order, limit);
        while (cursor.moveToNext()) {
            // Columns are looked up by name through text, so the column order of the schema does
            // not matter here.
            wallpapers.add(new Wallpaper(text(cursor, "id"), text(cursor, "cid"), text(cursor, "category"), text(cursor, "image"),
                    text(cursor, "thumb"), text(cursor, "colors"), text(cursor, "views"), text(cursor, "total_rate"),
                    text(cursor, "rate_avg"), text(cursor, "resolution"), text(cursor, "tags"), text(cursor, "type")));
        }
        cursor.close();
        return wallpapers;
    }

    public void addItem(ItemDetails gif) {
        ContentValues values = new ContentValues();
        values.put("id", gif.getId());
        values.put("image", gif.getImage());
        values.put("views", gif.getTotalViews());
        values.put("total_rate", gif.getTotalRate());
        values.put("rate_avg", gif.getAverageRating());
        values.put("resolution", gif.getResolution());
        values.put("tags", gif.getTags());
        values.put("user_rating", gif.getUserRating());
        values.put("downloads", gif.getTotalDownload());
        values.put("size", gif.getSize());
        // REPLACE drops any row with the same id and inserts a new one. Re-adding a GIF therefore
        // refreshes it but moves it to the end of getGifs' rowid order.
        getWritableDatabase().insertWithOnConflict("gif", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void removeItem(String id) {
        getWritableDatabase().delete("gif", "id = ?", new String[]{id});
    }

    public boolean isItemFavorite(String id) {
        return count("gif", id) > 0;
    }

    public ArrayList<ItemDetails> getGifs() {
        ArrayList<ItemDetails> gifs = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query("gif", null, null, null, null, null, "rowid");
        while (cursor.moveToNext()) {
            // The constructor takes seven values; user rating, downloads and size are set
            // afterwards from their own columns.
            ItemDetails gif = new ItemDetails(text(cursor, "id"), text(cursor, "image"), text(cursor, "views"), text(cursor, "total_rate"),
                    text(cursor, "rate_avg"), text(cursor, "resolution"), text(cursor, "tags"));
            gif.setUserRating(text(cursor, "user_rating"));
            gif.setTotalDownload(text(cursor, "downloads"));
            gif.setSize(text(cursor, "size"));
            gifs.add(gif);
        }
        cursor.close();
        return gifs;
    }

    /**
     * Refreshes a favourite GIF's counts and sizes; a GIF that is not a favourite is left out.
     */
    public void updateGifDetails(String id, String downloads, String views, String resolution, String size) {
        ContentValues values = new ContentValues();
        values.put("downloads", downloads);
        values.put("views", views);
        values.put("resolution", resolution);
        values.put("size", size);
        // Only downloads, views, resolution and size change; the other columns keep their stored
        // values.
        getWritableDatabase().update("gif", values, "id = ?", new String[]{id});
    }

    public void add(CategoryItem category) {
        ContentValues values = new ContentValues();
        values.put("cid", category.getId());
        values.put("name", category.getName());
        values.put("image", category.getImage());
        values.put("thumb", category.getThumb());
        values.put("count", category.getCount());
        // Replaces by cid, so a category seen again overwrites its row instead of adding a second
        // one.
        getWritableDatabase().insertWithOnConflict("category", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void clearCategories() {
        getWritableDatabase().delete("category", null, null);
    }

    public ArrayList<CategoryItem> getCategories() {
        ArrayList<CategoryItem> categories = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query("category", null, null, null, null, null, "rowid");
        while (cursor.moveToNext()) {
            categories.add(new CategoryItem(text(cursor, "cid"), text(cursor, "name"), text(cursor, "image"), text(cursor, "thumb"),
                    text(cursor, "count")));
        }
        cursor.close();
        return categories;
    }

    /**
     * Keeps AppConfig.appDetails, the about-screen details, for offline use.
     */
    public void saveAboutDetails() {
        // AppConfig.appDetails must be set before the call; its fields are copied as they are.
        WallpaperDetails details = AppConfig.appDetails;
        ContentValues values = new ContentValues();
        values.put("name", details.getAppName());
        values.put("logo", details.getLogoUrl());
        values.put("description", details.getDescription());
        values.put("company", details.getCompany());
        values.put("contact", details.getContact());
        values.put("email", details.getEmail());
        values.put("version", details.getVersion());
        values.put("website", details.getWebsite());
        SQLiteDatabase db = getWritableDatabase();
        // Deleting first keeps the keyless about table at one row, which loadAboutDetails reads
        // with moveToFirst.
        db.delete("about", null, null);
        db.insert("about", null, values);
    }

    /**
     * Puts the stored about-screen details into AppConfig.appDetails; false when none are
     * stored.
     */
    public boolean loadAboutDetails() {
        Cursor cursor = getReadableDatabase().query("about", null, null, null, null, null, null);
        boolean found = cursor.moveToFirst();
        if (found) {
            // AppConfig.appDetails is replaced only when a row exists; when the method returns
            // false it is left as it was. The website is set separately because the constructor
            // takes seven values.
            AppConfig.appDetails = new WallpaperDetails(text(cursor, "name"), text(cursor, "logo"), text(cursor, "description"),
                    text(cursor, "company"), text(cursor, "contact"), text(cursor, "email"), text(cursor, "version"));
            AppConfig.appDetails.setWebsite(text(cursor, "website"));
        }
        cursor.close();
        return found;
    }

    private int count(String table, String id) {
        // id is each table's key, so the count is 0 or 1; only the id column is fetched since no
        // values are read.
        Cursor cursor = getReadableDatabase().query(table, new String[]{"id"}, "id = ?", new String[]{id}, null, null, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    private static String text(Cursor cursor, String column) {
        // getColumnIndexOrThrow throws IllegalArgumentException for a column the table lacks,
        // instead of passing index -1 to getString.
        return cursor.getString(cursor.getColumnIndexOrThrow(column));
    }
}
