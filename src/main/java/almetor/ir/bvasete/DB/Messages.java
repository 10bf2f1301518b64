/*
 * Stores received messages as ActiveAndroid rows keyed by a unique id, each with text, a modify
 * date, a read flag and order-related fields. It serves them newest-first in pages of five, by id,
 * and as an unread count. Field defaults give unsaved objects false, -1, 0 or empty strings
 * instead of null.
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

@Table(name = "Messages", id = "_id")
@JsonIgnoreProperties(ignoreUnknown = true)
public class Messages extends Model {


    @Column(name = "id",unique = true,onUniqueConflict = Column.ConflictAction.REPLACE,index = true)
    public long id;


    @Column(name = "Title")
    public String Title;

    @Column(name = "Description")
    public String Description;

    @Column(name = "ModifyDate")
    @JsonDeserialize(using = CustomDateDeserializer.class)
    public Date ModifyDate;

    @Column(name = "IsRead")
    public Boolean IsRead = false;

    @Column(name = "OrderId")
    public long OrderId = -1;

    @Column(name = "Mobile")
    public String Mobile = "";

    @Column(name = "ResponceFee")
    public String ResponceFee = "";

    @Column(name = "OrderTitle")
    public String OrderTitle = "";

    @Column(name = "Mode")
    public long Mode = 0;

    @Column(name = "MessageImage")
    public String MessageImage = "";

    public static List<Messages> GetAllMessages(int p)
    {
       // Pages are counted from 1: p = 1 gives offset 0 and the newest five rows, while p = 3
       // gives offset 10 and rows 11 to 15.
       return new Select().from(Messages.class).orderBy("ModifyDate DESC").offset( (p-1)*5 ).limit(5).execute();
    }

    public static Messages GetMessageById(long Id)
    {
        // Returns null when no message has this id.
        return new Select().from(Messages.class).where("id = ?",Id).executeSingle();
    }

    public static  int GetCountUnreadMessage()
    {
        // Only rows stored with IsRead false are counted; a row whose IsRead was saved as null
        // matches neither true nor false in SQL.
        return new Select().from(Messages.class).where("IsRead = ?",false).execute().size();

    }

}
