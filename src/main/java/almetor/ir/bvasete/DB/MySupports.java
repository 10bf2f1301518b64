/*
 * Stores support messages locally and can read them from JSON, using CustomDateDeserializer to
 * parse ModifyDate. NextId gives a local id one above the current maximum, or 1 for an empty
 * table. GetAll lists messages by ModifyDate, newest first. GetSupportById returns one message or
 * null. GetCountUnreadMessage counts unread messages but only below one Mode value.
 */
package almetor.ir.bvasete.DB;

import almetor.ir.bvasete.custom.code.CustomDateDeserializer;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.Date;
import java.util.List;

@Table(name = "MySupports", id = "_id")
@JsonIgnoreProperties(ignoreUnknown = true)
public class MySupports extends Model {

    @Column(name = "id", index = true, unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    public long id;


    @Column(name = "Title") public String Title;
    @Column(name = "CategoryId") public long CategoryId;
    @Column(name = "Description") public String Description;
    @Column(name = "Answer") public String Answer;
    @Column(name = "ModifyDate") @JsonDeserialize(using =
            CustomDateDeserializer.class) public Date ModifyDate;
    //---------------------------------------------

    @Column(name = "IsRead") public Boolean IsRead = false;
    /**
     * Like IsRead, this starts as false rather than null, so false filters match new rows.
     */
    @Column(name = "IsUpload") public Boolean IsUpload = false;
    /**
     * The default of 1 is below 50, so a new unread message is counted by GetCountUnreadMessage.
     */
    @Column(name = "Mode") public int Mode = 1;
    /**
     * Defaults to -1, with OrderTitle and FindOrdersJson set to empty strings.
     */
    @Column(name = "OrderId") public long OrderId = -1;
    @Column(name = "OrderTitle") public String OrderTitle = "";
    @Column(name = "FindOrdersJson") public String FindOrdersJson = "";

    public static long NextId(){
        MySupports support =  new Select().from(MySupports.class)
                .orderBy("id DESC")
                .executeSingle();
        if (support!=null){
            return support.id +1 ;
        }
        return 1;
    }


    public static List<MySupports> GetAll(){
        return new Select().from(MySupports.class).orderBy("ModifyDate DESC").execute();
    }

    public static MySupports GetSupportById(long id) {
        return new Select().from(MySupports.class).where("id = ?",id).executeSingle();
    }

    /**
     * ActiveAndroid joins the two where calls with AND. A row counts only if IsRead is false and
     * Mode is below 50, so a Mode of 50 or more is never counted.
     */
    public static int GetCountUnreadMessage() {
        return new Select().from(MySupports.class)
                .where("IsRead = ?",false)
                .where("Mode < ?",50)
                .execute().size();
    }
}
