/*
 * Stores areas with a combined "StateCityArea" label, a city id, coordinates and an active flag,
 * and answers lookups for the UI. The list methods return only active rows, ordered by SortLevel
 * descending and then by label, with one fixed entry placed first. The single-row lookups also
 * ignore inactive rows and signal a miss with null or -1. The id-based and name-based methods
 * convert between a list selection and a stored row.
 */
package almetor.ir.bvasete.DB;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

@Table(name = "Areas", id = "_id")
@JsonIgnoreProperties(ignoreUnknown = true)
public class Areas extends Model {

    //Entity Fields ::

    @Column(name = "id", unique = true, onUniqueConflict = Column.ConflictAction.REPLACE, index = true)
    public long id;

    @Column(name = "StateCityArea")
    public String StateCityArea;

    /**
     * Higher values sort earlier in every list query.
     */
    @Column(name = "SortLevel")
    public long SortLevel;

    @Column(name = "City_Id")
    public long City_Id;

    @Column(name = "Latitude")
    public double Latitude;

    @Column(name = "Longitude")
    public double Longitude;

    @Column(name = "IsActive")
    public Boolean IsActive;

    // ######################################## Select #######################################

    public static ArrayList<String> GetAllActiveAreasName() {
        // Only active areas are listed; for example, rows with SortLevel 5 come before rows with
        // SortLevel 1, and rows with equal levels are sorted alphabetically by label.
        List<Areas> areas = new Select()
                .from(Areas.class)
                .where("IsActive = ?", true)
                .orderBy("SortLevel DESC, StateCityArea")
                .execute();

        ArrayList<String> result = new ArrayList<String>();
        // The fixed first entry means index 0 of the result is never an area, so list position n
        // maps to the n-1th area row.
        result.add("\u0644\u06cc\u0633\u062a \u0645\u0646\u0627\u0637\u0642");
        for(Areas one : areas) {
            result.add(one.StateCityArea);
        }
        return result;
    }

    public static ArrayList<String> GetAllActiveAreasNameWithoutState() {
        List<Areas> areas = new Select()
                .from(Areas.class)
                .where("IsActive = ?", true)
                .orderBy("SortLevel DESC, StateCityArea")
                .execute();

        ArrayList<String> result = new ArrayList<String>();
        result.add("\u0644\u06cc\u0633\u062a \u0645\u0646\u0627\u0637\u0642");
        for(Areas one : areas) {
            // Every active label must have at least two '-' separators; the second and third parts
            // are kept, so "A - B - C" becomes "B - C".
            String[] str = one.StateCityArea.split("-");
            result.add(str[1].trim() + " - " + str[2].trim());
        }
        return result;
    }

    public static ArrayList<String> GetFilterableAreasName(String filter) {
        // The filter is wrapped in % on both sides, so any substring matches; an empty filter
        // lists every active area.
        List<Areas> areas = new Select()
                .from(Areas.class)
                .where("IsActive = ?", true)
                .where("StateCityArea LIKE ?", "%" + filter + "%")
                .orderBy("SortLevel DESC, StateCityArea")
                .execute();

        ArrayList<String> result = new ArrayList<String>();
        result.add("\u0644\u06cc\u0633\u062a \u0645\u0646\u0627\u0637\u0642");
        for(Areas one : areas) {
            result.add(one.StateCityArea);
        }
        return result;
    }

    public static Areas GetAreasByName(String nameArea) {
        return new Select()
                .from(Areas.class)
                .where("IsActive = ?", true)
                .where("StateCityArea = ?", nameArea)
                .executeSingle();
    }

    /**
     * The trimmed name is matched as a substring, so a label shortened by
     * GetAllActiveAreasNameWithoutState such as "B - C" still finds "A - B - C". When several rows
     * match, the first one is returned.
     */
    public static Areas GetAreasByNameWithOutState(String nameArea) {
        return new Select()
                .from(Areas.class)
                .where("IsActive = ?", true)
                .where("StateCityArea LIKE ?", "%" + nameArea.trim() + "%")
                .executeSingle();
    }

    public static long GetAreasIdByName(String nameArea) {
        Areas areas = new Select()
                .from(Areas.class)
                .where("IsActive = ?", true)
                .where("StateCityArea = ?", nameArea)
                .executeSingle();

        // -1 is the "not found" value, and it is also returned for an area that exists but is
        // inactive.
        if(areas == null)
            return -1;
        return areas.id;
    }

    public static long GetAreasIdByNameWithOutState(String nameArea) {
        Areas areas = new Select()
                .from(Areas.class)
                .where("IsActive = ?", true)
                .where("StateCityArea LIKE ?", "%" + nameArea.trim() + "%")
                .executeSingle();

        if(areas == null)
            return -1;
        return areas.id;
    }

    public static String GetAreasNameById(long id) {
        Areas areas = new Select()
                .from(Areas.class)
                .where("IsActive = ?", true)
                .where("id = ?", id)
                .executeSingle();

        // Returns null both for an unknown id and for an inactive area.
        if(areas == null)
            return null;
        return areas.StateCityArea;
    }

    public static Areas GetAreasById(long id) {
        return new Select()
                .from(Areas.class)
                .where("IsActive = ?", true)
                .where("id = ?", id)
                .executeSingle();
    }
}
