/*
 * Holds the user's own profile as a table row that ActiveAndroid stores and Jackson can fill from
 * JSON, skipping any JSON property the class lacks. A property missing from the JSON keeps its
 * initializer, so WorkCity1 stays -1 and TotalCoin stays 0. getProfile reads a row back with no
 * filter or ordering. The id column is unique with REPLACE, so saving another object with the same
 * id overwrites the stored row instead of adding a second one.
 */
package almetor.ir.bvasete.DB;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@Table(name = "MyProfile", id = "_id")
@JsonIgnoreProperties(ignoreUnknown = true)
public class MyProfile extends Model {

    @Column(name = "id", index = true, unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    public long id;


    @Column(name = "FullName") public String FullName;
    @Column(name = "NiceName") public String NiceName;
    @Column(name = "BirthDay") public String BirthDay;
    /**
     * Defaults to "-" rather than null, so code that reads it before any image is set gets a
     * non-null string.
     */
    @Column(name = "ProfileImage") public String ProfileImage="-";
    @Column(name = "PassWord") public String PassWord;
    @Column(name = "Address") public String Address;
    @Column(name = "Mobile") public String Mobile;
    @Column(name = "TelePhone") public String TelePhone;
    @Column(name = "Email") public String Email;

    @Column(name = "AcceptOrRejectInformation") public String AcceptOrRejectInformation;
    @Column(name = "CarteMeliImage") public String CarteMeliImage;
    //----------------------------------------------
    @Column(name = "TotalCoin") public int TotalCoin=0;
    /**
     * Unlike the 0 defaults above, this starts at -1.
     */
    @Column(name = "MarketingCode") public int MarketingCode=-1;
    @Column(name = "FindComplateProfile") public int FindComplateProfile=10;
    @Column(name = "SubUserCount") public int SubUserCount=0;
    @Column(name = "ZaribForosh") public float ZaribForosh=0;
    @Column(name = "RecoverdCoin") public float RecoverdCoin=0;
    //----------------------------------------------
    @Column(name = "MarketingVlidation") public Boolean MarketingVlidation;
    @Column(name = "MarketingBankCart") public long MarketingBankCart = 0;
    /**
     * The id-like long fields here and in the work city and category group default to -1 unless
     * assigned or present in the JSON.
     */
    @Column(name = "Area_Id") public long Area_Id = -1;
    @Column(name = "Jensiat_Id") public long Jensiat_Id = -1;
    @Column(name = "IsActiveUser") public Boolean IsActiveUser;
    //----------------------------------------------
    @Column(name = "MyRatings") public float MyRatings = 0;
    @Column(name = "WorkCity1") public long WorkCity1 = -1;
    @Column(name = "WorkCity2") public long WorkCity2 = -1;
    @Column(name = "WorkCity3") public long WorkCity3 = -1;
    @Column(name = "WorkCategory1") public long WorkCategory1 = -1;
    @Column(name = "WorkCategory2") public long WorkCategory2 = -1;
    @Column(name = "WorkCategory3") public long WorkCategory3 = -1;
//----------------------------------------------
    @Column(name = "AboutMe") public String AboutMe = "";
    @Column(name = "Resume") public String Resume="";
    @Column(name = "TelegramId") public String TelegramId="";
    @Column(name = "InstagramId") public String InstagramId="";
//----------------------------------------------
   @Column(name = "meWhenJob") public String meWhenJob="";
   @Column(name = "meWhenDontJob") public String meWhenDontJob="";
   @Column(name = "NemoneKar1") public String NemoneKar1="";
   @Column(name = "NemoneKar2") public String NemoneKar2="";
   @Column(name = "NemoneKar3") public String NemoneKar3="";
   //----------------------------------------------
    @Column(name = "SathKarbari") public int SathKarbari = 5;


    /**
     * Returns the first row the unfiltered, unordered query yields, or null when the table is
     * empty; callers must handle null.
     */
    public static MyProfile getProfile(){
        return new Select().from(MyProfile.class).executeSingle();

    }


}
