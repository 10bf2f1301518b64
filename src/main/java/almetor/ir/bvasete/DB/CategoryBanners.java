/*
 * Stores banners that are linked to a city, a work category or a work group, and selects them for
 * the different screens. A CityId of -1 or any negative value marks a banner that is not tied to a
 * city, and 0 marks a banner for the home screen. GetHomeBanners depends on G.CityId and on Citys,
 * and GetStateBanners goes from the category to its group through WorkCategorys and WorkGroups.
 * Most queries return at most the ten newest active rows.
 */
package almetor.ir.bvasete.DB;

import almetor.ir.bvasete.custom.code.G;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.activeandroid.util.SQLiteUtils;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

@Table(name = "CategoryBanners", id = "_id")
@JsonIgnoreProperties(ignoreUnknown = true)
public class CategoryBanners extends Model {

    //Entity Fields ::

    @Column(name = "id", unique = true, onUniqueConflict = Column.ConflictAction.REPLACE, index = true)
    public long id;

    @Column(name = "Name")
    public String Name;

    /**
     * -1 unless it is set; the queries read -1 and other negative values as "no city".
     */
    @Column(name = "CityId")
    public long CityId = -1;

    @Column(name = "Telephone")
    public String Telephone;

    @Column(name = "Website")
    public String Website;

    @Column(name = "WorkCategoryId")
    public long WorkCategoryId = -1;

    @Column(name = "WorkGroupId")
    public long WorkGroupId = -1;

    @Column(name = "IsActive")
    public Boolean IsActive;

    @Column(name = "ImageBinery")
    public String ImageBinery;

    @Column(name = "ImageFullBinery")
    public String ImageFullBinery;

    // ######################################## Select #######################################

    public static List<CategoryBanners> GetCategoryBanners(long idCat, long idCity) {

        // City-independent banners (CityId -1) come first, followed by the city-specific ones;
        // when idCity is -1, the same rows are added twice.
        List<CategoryBanners> result1 = new Select()
                .from(CategoryBanners.class)
                .where("IsActive = ?", true)
                .where("WorkCategoryId = ?", idCat)
                .where("CityId = ?", -1)
                .execute();

        List<CategoryBanners> result2 = new Select()
                .from(CategoryBanners.class)
                .where("IsActive = ?", true)
                .where("WorkCategoryId = ?", idCat)
                .where("CityId = ?", idCity)
                .execute();

        List<CategoryBanners> result = new ArrayList<>();
        result.addAll(result1);
        result.addAll(result2);

        return result;
    }

    public static List<CategoryBanners> GetHomeBanners() {
        // With no city chosen (G.CityId negative), only home banners with CityId 0 are shown.
        if(G.CityId < 0) {
            return new Select()
                    .from(CategoryBanners.class)
                    .where("IsActive = 1 And CityId = 0 ")
                    .orderBy("Id DESC")
                    .limit(10)
                    .execute();
        }
        // The city name is the text before the first '-' in StateCity, and it is matched against
        // banner names, so a banner named after the city is included even if its CityId is
        // different.
        Citys city = Citys.getCityById(G.CityId);
        String[] names = city.StateCity.split("-");
        String cityName = names[0].trim();
        return new Select()
                .from(CategoryBanners.class)
                .where("IsActive = 1 And ( CityId = " + G.CityId + " OR Name LIKE ? OR CityId = 0 )", "%" + cityName + "%")
                .orderBy("Id DESC")
                .limit(10)
                .execute();
    }

    public static List<CategoryBanners> GetBanners(long idCat, long idCity) {

        return new Select()
                .from(CategoryBanners.class)
                .where("IsActive = ?", true)
                .orderBy("Id DESC")
                .limit(10)
                .execute();
    }

    public static List<CategoryBanners> GetStateBanners(long idCat) {

        String sql = "SELECT * from CategoryBanners WHERE IsActive = 1";

        if(idCat > 0) {

            // Looks up the category's group so that banners assigned to the whole group are
            // included along with those for the category.
            WorkGroups group = WorkGroups.GetWorkGroupsById(WorkCategorys.GetWorkCategoryById(idCat).Group_Id);
            sql = "SELECT * from CategoryBanners WHERE " +
                    "IsActive = 1 AND ( WorkCategoryId = " + idCat + " OR WorkGroupId = " + group.id + " )";
        }

        // Keeps only banners with a negative CityId and a null or empty Name. For example, idCat 5
        // in group 2 gives: IsActive = 1 AND (WorkCategoryId = 5 OR WorkGroupId = 2) AND CityId <
        // 0 AND an empty Name, newest first, at most 10 rows.
        sql += " AND  CityId < 0 AND ( ifnull( length ( Name ) , 0 ) = 0 )";

        return SQLiteUtils.rawQuery(CategoryBanners.class, sql + " ORDER BY id DESC Limit 10", new String[]{});

    }

    /**
     * Returns null when the id is unknown or the banner is inactive.
     */
    public static CategoryBanners GetCategoryBannerByID(long id) {

        return new Select()
                .from(CategoryBanners.class)
                .where("IsActive = ?", true)
                .where("id = ?", id)
                .executeSingle();
    }

}
