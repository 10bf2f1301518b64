/*
 * Maps the local Orders table through ActiveAndroid and lets Jackson fill the same objects from
 * JSON, skipping unknown JSON fields, then offers static queries over the table. Most queries keep
 * only rows whose IsActive is true, and most list queries sort newest first by ModifyDate. Single
 * lookups return null when nothing matches. Favourite and recent-history lists take order ids from
 * FavoritOrder and LastTenHistory rows and look each one up here. The text searches build raw SQL
 * strings, and NewfindOrderSize repeats the filters of the paged NewfindOrder so that a count
 * matches its pages.
 */
package almetor.ir.bvasete.DB;

import almetor.ir.bvasete.custom.code.CustomDateDeserializer;
import almetor.ir.bvasete.custom.code.G;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.activeandroid.util.SQLiteUtils;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

@Table(name = "Orders", id = "_id")
@JsonIgnoreProperties(ignoreUnknown = true)
public class Orders extends Model {
    /**
     * Read together with Longitude by the inclusive bounding-box queries at the end of the class.
     */
    @Column(name = "Latitude")
    public double Latitude;

    @Column(name = "Longitude")
    public double Longitude;

    /**
     * Compared with the CityId filter of the searches and with the three cities of a MyProfile.
     */
    @Column(name = "City_Id")
    public long City_Id;

    @Column(name = "Area_Id")
    public long Area_Id;

    /**
     * Starts as null, and a null row is left out of every query that tests IsActive, because a SQL
     * comparison with NULL is never true; the raw SQL tests IsActive = 1, the integer form of
     * true.
     */
    @Column(name = "IsActive")
    public Boolean IsActive = null;

    @Column(name = "IsForce")
    public Boolean IsForce = false;

    @Column(name = "LastState")
    public String LastState;

    @Column(name = "Status")
    public Boolean Status = null;

    /**
     * The order id used by every lookup, kept apart from ActiveAndroid's own _id key; it is unique
     * with REPLACE on conflict, so saving an order whose id is already stored replaces that row
     * instead of adding a second one.
     */
    @Column(index = true, name = "id", onUniqueConflict = Column.ConflictAction.REPLACE, unique = true)
    public long id;

    @Column(name = "WorkCategoryId")
    public long WorkCategoryId;

    @Column(name = "Subject")
    public String Subject;

    @Column(name = "Description")
    public String Description;

    @Column(name = "ResponceCount")
    public int ResponceCount = 0;

    /**
     * Starts false; GetMyJobAndAreaOrderNotSee counts only the rows where it is still false.
     */
    @Column(name = "Isee")
    public Boolean Isee = false;

    @Column(name = "Mobile")
    public String Mobile;

    /**
     * Parsed from JSON by CustomDateDeserializer; it is the sort key of every newest-first listing
     * and of the in-memory sort in GetFavoritOrder.
     */
    @Column(name = "ModifyDate")
    @JsonDeserialize(using = CustomDateDeserializer.class)
    public Date ModifyDate;

    /**
     * When isImage is set, the searches keep only rows whose Image1 contains the JPEG base64
     * data-URI prefix.
     */
    @Column(name = "Image1")
    public String Image1;

    @Column(name = "Image2")
    public String Image2;

    @Column(name = "Image3")
    public String Image3;

    @Column(name = "EndTime")
    @JsonDeserialize(using = CustomDateDeserializer.class)
    public Date EndTime;

    /**
     * Pageindex is 1-based with 30 rows a page: page 1 gives offset 0, and page 3 gives offset
     * (3-1)*30 = 60, which returns rows 61 to 90.
     */
    public static List<Orders> GetAllActiveOrdersDESC(int Pageindex) {
        return new Select().from(Orders.class).where("IsActive = ?", true).orderBy("ModifyDate DESC").offset((Pageindex - 1) * 30).limit(30).execute();
    }

    public static List<Orders> GetAllActiveOrders() {
        return new Select().from(Orders.class).where("IsActive = ?", true).execute();
    }

    public static List<Orders> Get100ActiveOrders() {
        return new Select().from(Orders.class).where("IsActive = ?", true).orderBy("ModifyDate DESC").limit(100).execute();
    }

    /**
     * The count is done in SQL, so no rows are loaded.
     */
    public static int GetAllActiveOrdersSize() {
        return new Select().from(Orders.class).where("IsActive = ?", true).count();
    }

    /**
     * Uses G.OrderItemId as the id, so that field must be set first; IsActive is not checked, and
     * the result is null if no row has the id.
     */
    public static Orders GetClickedOrder() {
        return new Select().from(Orders.class).where("id = ?", G.OrderItemId).executeSingle();
    }

    public static Orders GetOrderById(long id) {
        return new Select().from(Orders.class).where("id = ?", id).executeSingle();
    }

    /**
     * True only when a FavoritOrder row with this order id exists.
     */
    public static boolean Isfavorit(long id) {
        FavoritOrder Od = new Select().from(FavoritOrder.class).where("id = ?", id).executeSingle();
        if (Od == null)
            return false;
        else
            return true;
    }

    /**
     * Inserts a FavoritOrder row holding the order id; Isfavorit and removefavorit find it again
     * by that same id.
     */
    public static void addtofavorit(long id) {
        FavoritOrder Od = new FavoritOrder();
        Od.id = id;
        Od.save();
    }

    /**
     * Deletes at most the one row that executeSingle returns; an id with no row does nothing.
     */
    public static void removefavorit(long id) {
        FavoritOrder Od = new Select().from(FavoritOrder.class).where("id = ?", id).executeSingle();
        if (Od != null)
            Od.delete();
    }

    /**
     * The profile's three categories and three cities are bound to the IN placeholders, and
     * successive where calls are joined with AND, so an order must match one of the categories and
     * also one of the cities. Profile must be non-null here. Results are newest first, capped at
     * 200.
     */
    public static List<Orders> GetMyJobAndAreaOrder(MyProfile Profile) {
        Long[] WorkCat = {Profile.WorkCategory1, Profile.WorkCategory2, Profile.WorkCategory3};
        Long[] WorkCity = {Profile.WorkCity1, Profile.WorkCity2, Profile.WorkCity3};

        return new Select().from(Orders.class).where("IsActive = ?", true).where("WorkCategoryId IN (?,?,?) ", (Object[]) WorkCat).where("City_Id IN (?,?,?)", (Object[]) WorkCity).orderBy("ModifyDate DESC").limit(200).execute();
    }

    /**
     * Same filter as GetMyJobAndAreaOrder plus Isee false; a null profile gives 0, and the count
     * is the size of the loaded list.
     */
    public static int GetMyJobAndAreaOrderNotSee(MyProfile Profile) {
        if (Profile == null)
            return 0;
        Long[] WorkCat = {Profile.WorkCategory1, Profile.WorkCategory2, Profile.WorkCategory3};
        Long[] WorkCity = {Profile.WorkCity1, Profile.WorkCity2, Profile.WorkCity3};
        return new Select().from(Orders.class).where("IsActive = ?", true).where("Isee = ?", false).where("WorkCategoryId IN (?,?,?) ", (Object[]) WorkCat).where("City_Id IN (?,?,?)", (Object[]) WorkCity).execute().size();
    }

    /**
     * Runs one query per favourite id, drops ids whose order is missing or inactive, then sorts
     * the survivors in memory.
     */
    public static List<Orders> GetFavoritOrder() {
        List<Orders> ResultList = new ArrayList<Orders>();
        List<FavoritOrder> FavList = FavoritOrder.GetAllFavorit();
        for (FavoritOrder Item : FavList) {
            Orders OI = new Select().from(Orders.class).where("IsActive = ?", true).where("id = ?", Item.id).executeSingle();
            if (OI != null)
                ResultList.add(OI);
        }
        Collections.sort(ResultList, new Comparator<Orders>() {
            @Override
            public int compare(Orders one, Orders other) {
                // The arguments are swapped (other before one), so the larger timestamp comes
                // first: with times 10 and 20 the order becomes 20, then 10.
                return Long.compare(other.ModifyDate.getTime(), one.ModifyDate.getTime());
            }
        });
        return ResultList;
    }

    public static List<Orders> GetHistoryOrder() {
        List<Orders> ResultList = new ArrayList<Orders>();
        // Keeps the order in which GetLastTen returns entries; unlike GetFavoritOrder it does not
        // re-sort.
        List<LastTenHistory> FavList = LastTenHistory.GetLastTen();
        for (LastTenHistory Item : FavList) {
            Orders OI = new Select().from(Orders.class).where("IsActive = ?", true).where("id = ?", Item.OrderId).executeSingle();
            if (OI != null)
                ResultList.add(OI);
        }
        return ResultList;
    }

    /**
     * SerachTxt must be non-null. The text applies only when it is longer than 2 characters, so
     * "ab" returns the unfiltered list. A category rewrites the base query, and the city clause is
     * appended after it. Results are capped at 200.
     */
    public static List<Orders> findOrder(long MainCategoryId, long CityId, String SerachTxt, String Longitude) {
        String Query = "SELECT * from Orders WHERE IsActive = 1";
        if (MainCategoryId > 0) {
            Query = "SELECT * from Orders WHERE IsActive = 1 AND WorkCategoryId = " + MainCategoryId;
        }
        if (CityId > 0)
            Query += " AND City_Id = " + CityId + "";
        if (SerachTxt.length() > 2) {
            // Escape quotes so the text stays inside the SQL literal
            String safeTxt = SerachTxt.replace("'", "''");
            // The whole text is one substring that may appear anywhere in Subject or in
            // Description.
            Query += " AND ( Subject Like '%" + safeTxt + "%' OR Description Like '%" + safeTxt + "%' )";
        }
        Query += " ORDER BY ModifyDate DESC Limit 200";

        List<Orders> result = SQLiteUtils.rawQuery(Orders.class, Query, new String[]{});
        return result;
    }

    /**
     * isImage adds the Image1 data-URI filter. Any non-blank text applies, unlike the 3-character
     * minimum of findOrder. The blank test trims, but the pattern uses the untrimmed text, so " ab
     * " searches with its spaces.
     */
    public static List<Orders> NewfindOrder(long MainCategoryId, long CityId, String SerachTxt, boolean isImage) {
        String Query = "SELECT * from Orders WHERE IsActive = 1";
        if (isImage == true) {
            Query = "SELECT * from Orders WHERE IsActive = 1";
            Query += " AND Image1 Like '%data:image/jpeg;base64,%'";
        }
        if (MainCategoryId > 0) {
            Query += " AND WorkCategoryId = " + MainCategoryId;
        }

        if (CityId > 0)
            Query += " AND City_Id = " + CityId + "";
        if (SerachTxt.trim().length() > 0) {
            // Escape quotes so the text stays inside the SQL literal
            String safeTxt = SerachTxt.replace("'", "''");
            Query += " AND ( Subject Like '%" + safeTxt + "%' OR Description Like '%" + safeTxt + "%' )";
        }
        Query += " ORDER BY ModifyDate DESC Limit 200";

        List<Orders> result = SQLiteUtils.rawQuery(Orders.class, Query, new String[]{});
        return result;
    }

    /**
     * Same filters as the four-argument NewfindOrder, paged at 30 rows per page instead of capped
     * at 200.
     */
    public static List<Orders> NewfindOrder(long MainCategoryId, long CityId, String SerachTxt, boolean isImage, int Pageindex) {
        String Query = "SELECT * from Orders WHERE IsActive = 1";
        if (isImage == true) {
            Query = "SELECT * from Orders WHERE IsActive = 1";
            Query += " AND Image1 Like '%data:image/jpeg;base64,%'";
        }
        if (MainCategoryId > 0) {
            Query += " AND WorkCategoryId = " + MainCategoryId;
        }
        if (CityId > 0)
            Query += " AND City_Id = " + CityId + "";
        if (SerachTxt.trim().length() > 0) {
            // Escape quotes so the text stays inside the SQL literal
            String safeTxt = SerachTxt.replace("'", "''");
            Query += " AND ( Subject Like '%" + safeTxt + "%' OR Description Like '%" + safeTxt + "%' )";
        }
        // Page 2 gives skip (2-1)*30 = 30 and returns rows 31 to 60.
        int skip = (Pageindex - 1) * 30;
        int take = 30;
        Query += " ORDER BY ModifyDate DESC LIMIT " + take + " OFFSET " + skip;
        List<Orders> result = SQLiteUtils.rawQuery(Orders.class, Query, new String[]{});
        return result;
    }

    /**
     * Unlike the other NewfindOrder overloads, it matches word by word and takes the page size
     * from the caller.
     */
    public static List<Orders> NewfindOrder(long MainCategoryId, long CityId, String SerachTxt, boolean isImage, int Pageindex, int PageSize) {
        String Query = "SELECT * from Orders WHERE IsActive = 1";
        if (isImage == true) {
            Query = "SELECT * from Orders WHERE IsActive = 1";
            Query += " AND Image1 Like '%data:image/jpeg;base64,%'";
        }
        if (MainCategoryId > 0) {
            Query += " AND WorkCategoryId = " + MainCategoryId;
        }
        if (CityId > 0)
            Query += " AND City_Id = " + CityId + "";
        // Splits on single spaces, so two spaces in a row give an empty word whose pattern '%%'
        // matches any non-null Subject or Description.
        String searchitem[] = SerachTxt.split(" ");
        if (SerachTxt.trim().length() > 0) {
            // Every word must match as typed or with its alef/yeh spelling variants
            for (String item : searchitem) {
                // Escape quotes so the text stays inside the SQL literal
                String itemTrim = item.trim().replace("'", "''");
                // Five spellings are tried: as typed, آ to ا, Arabic ي to Persian ی, ا to آ, and ی
                // to ي. Each replace changes every occurrence in the word, so a word is never
                // tried with a mix of spellings.
                String itemAlef1 = itemTrim;
                String itemAlef2 = itemTrim;
                String itemAlef3 = itemTrim;
                String itemAlef4 = itemTrim;
                itemAlef1 = itemAlef1.replace("آ", "ا");
                itemAlef2 = itemAlef2.replace("ي", "ی");
                itemAlef3 = itemAlef3.replace("ا", "آ");
                itemAlef4 = itemAlef4.replace("ی", "ي");
                // Each word adds its own AND group, so for "x y" both words must appear, each in
                // either Subject or Description.
                Query += " AND (";
                Query += " Subject Like '%" + itemTrim + "%' OR Description Like '%" + itemTrim + "%' OR ";
                Query += " Subject Like '%" + itemAlef1 + "%' OR Description Like '%" + itemAlef1 + "%' OR ";
                Query += " Subject Like '%" + itemAlef2 + "%' OR Description Like '%" + itemAlef2 + "%' OR ";
                Query += " Subject Like '%" + itemAlef3 + "%' OR Description Like '%" + itemAlef3 + "%' OR ";
                Query += " Subject Like '%" + itemAlef4 + "%' OR Description Like '%" + itemAlef4 + "%' )";
            }
        }

        // Pageindex 2 with PageSize 20 gives LIMIT 20 OFFSET 20, which returns rows 21 to 40.
        int skip = (Pageindex - 1) * PageSize;
        int take = PageSize;
        Query += " ORDER BY ModifyDate DESC LIMIT " + take + " OFFSET " + skip;
        List<Orders> result = SQLiteUtils.rawQuery(Orders.class, Query, new String[]{});
        return result;
    }

    /**
     * Uses the same word-by-word text matching as NewfindOrder, with no category or image filter,
     * to find which work categories the matching orders fall in.
     */
    public static List<Orders> NewfindCategory(long CityId, String SerachTxt) {
        String Query = "SELECT * from Orders WHERE IsActive = 1";

        if (CityId > 0)
            Query = "SELECT * from Orders WHERE IsActive = 1 AND City_Id = " + CityId + "";
        String searchitem[] = SerachTxt.split(" ");
        if (SerachTxt.trim().length() > 0) {
            for (String item : searchitem) {
                // Escape quotes so the text stays inside the SQL literal
                String itemTrim = item.trim().replace("'", "''");
                String itemAlef1 = itemTrim;
                String itemAlef2 = itemTrim;
                String itemAlef3 = itemTrim;
                String itemAlef4 = itemTrim;
                itemAlef1 = itemAlef1.replace("آ", "ا");
                itemAlef2 = itemAlef2.replace("ي", "ی");
                itemAlef3 = itemAlef3.replace("ا", "آ");
                itemAlef4 = itemAlef4.replace("ی", "ي");
                Query += " AND (";
                Query += " Subject Like '%" + itemTrim + "%' OR Description Like '%" + itemTrim + "%' OR ";
                Query += " Subject Like '%" + itemAlef1 + "%' OR Description Like '%" + itemAlef1 + "%' OR ";
                Query += " Subject Like '%" + itemAlef2 + "%' OR Description Like '%" + itemAlef2 + "%' OR ";
                Query += " Subject Like '%" + itemAlef3 + "%' OR Description Like '%" + itemAlef3 + "%' OR ";
                Query += " Subject Like '%" + itemAlef4 + "%' OR Description Like '%" + itemAlef4 + "%' ) ";
            }
        }
        // Groups the matches by WorkCategoryId, ranks the groups by how many orders each holds and
        // keeps the top 5. The other columns come from one row of each group that SQLite picks, so
        // WorkCategoryId is the value to read from each result.
        Query += " GROUP BY WorkCategoryId ORDER BY COUNT(WorkCategoryId) DESC LIMIT 5";
        return SQLiteUtils.rawQuery(Orders.class, Query, new String[]{});
    }

    /**
     * Builds the same filters as the six-argument NewfindOrder but without ORDER BY or LIMIT. The
     * count is the size of the loaded list, so it covers every match, however many there are.
     */
    public static int NewfindOrderSize(long MainCategoryId, long CityId, String SerachTxt, boolean isImage) {
        String Query = "SELECT * from Orders WHERE IsActive = 1";
        if (isImage == true) {
            Query = "SELECT * from Orders WHERE IsActive = 1";
            Query += " AND Image1 Like '%data:image/jpeg;base64,%'";
        }
        if (MainCategoryId > 0) {
            Query += " AND WorkCategoryId = " + MainCategoryId;
        }
        if (CityId > 0)
            Query += " AND City_Id = " + CityId + "";
        String searchitem[] = SerachTxt.split(" ");
        if (SerachTxt.trim().length() > 0) {
            for (String item : searchitem) {
                // Escape quotes so the text stays inside the SQL literal
                String itemTrim = item.trim().replace("'", "''");
                String itemAlef1 = itemTrim;
                String itemAlef2 = itemTrim;
                String itemAlef3 = itemTrim;
                String itemAlef4 = itemTrim;
                itemAlef1 = itemAlef1.replace("آ", "ا");
                itemAlef2 = itemAlef2.replace("ي", "ی");
                itemAlef3 = itemAlef3.replace("ا", "آ");
                itemAlef4 = itemAlef4.replace("ی", "ي");
                Query += " AND (";
                Query += " Subject Like '%" + itemTrim + "%' OR Description Like '%" + itemTrim + "%' OR ";
                Query += " Subject Like '%" + itemAlef1 + "%' OR Description Like '%" + itemAlef1 + "%' OR ";
                Query += " Subject Like '%" + itemAlef2 + "%' OR Description Like '%" + itemAlef2 + "%' OR ";
                Query += " Subject Like '%" + itemAlef3 + "%' OR Description Like '%" + itemAlef3 + "%' OR ";
                Query += " Subject Like '%" + itemAlef4 + "%' OR Description Like '%" + itemAlef4 + "%' ) ";
            }
        }

        List<Orders> result = SQLiteUtils.rawQuery(Orders.class, Query, new String[]{});
        return result.size();
    }


    /**
     * A Category below 0 means any category, while 0 or more filters on WorkCategoryId. All four
     * bounds are inclusive, and the count is the size of the loaded list.
     */
    public static int GetOrderCountInBound(double MaxLat, double Maxlong, double Minlat, double Minlong, long Category) {
        if (Category < 0)
            return new Select().from(Orders.class).where("IsActive = ?", true).where("Latitude >= ?", Minlat).where("Latitude <= ?", MaxLat).where("Longitude >= ?", Minlong).where("Longitude <= ?", Maxlong).execute().size();
        else
            return new Select().from(Orders.class).where("IsActive = ?", true).where("WorkCategoryId = ?", Category).where("Latitude >= ?", Minlat).where("Latitude <= ?", MaxLat).where("Longitude >= ?", Minlong).where("Longitude <= ?", Maxlong).execute().size();
    }

    /**
     * Same filters as GetOrderCountInBound, newest first, with a 1-based Pageindex: Pageindex 2
     * with Pagecount 50 gives offset 50.
     */
    public static List<Orders> GetOrderInBound(double MaxLat, double Maxlong, double Minlat, double Minlong, int Pageindex, int Pagecount, long Category) {
        if (Category < 0)
            return new Select().from(Orders.class).where("IsActive = ?", true).where("Latitude >= ?", Minlat).where("Latitude <= ?", MaxLat).where("Longitude >= ?", Minlong).where("Longitude <= ?", Maxlong).orderBy("ModifyDate DESC").offset((Pageindex - 1) * Pagecount).limit(Pagecount).execute();
        else
            return new Select().from(Orders.class).where("IsActive = ?", true).where("WorkCategoryId = ?", Category).where("Latitude >= ?", Minlat).where("Latitude <= ?", MaxLat).where("Longitude >= ?", Minlong).where("Longitude <= ?", Maxlong).orderBy("ModifyDate DESC").offset((Pageindex - 1) * Pagecount).limit(Pagecount).execute();
    }
}
