/*
 * Tracks the last time a free login coin was granted, using a single ActiveAndroid row with id 1,
 * and decides whether another grant is due. setGetGoin writes the time directly.
 * HasTileOfAddFreeCoin creates the row on first use, and in one call it both checks the timestamp
 * and advances it.
 */
package almetor.ir.bvasete.DB;

import almetor.ir.bvasete.custom.code.CustomDateDeserializer;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.Calendar;
import java.util.Date;

@Table(name = "LastGetLoginFreeCoin", id = "_id")
@JsonIgnoreProperties(ignoreUnknown = true)
public class LastGetLoginFreeCoin  extends Model {


    @Column(name = "id",unique = true,onUniqueConflict = Column.ConflictAction.REPLACE,index = true)
    public long id;


    @Column(name = "LastGetCoin")
    @JsonDeserialize(using = CustomDateDeserializer.class)
    public Date LastGetCoin ;


    public static void setGetGoin(Date dt)
    {

        LastGetLoginFreeCoin LastGetLoginFreeCoin = new LastGetLoginFreeCoin();
        // With id fixed at 1 and the unique REPLACE constraint, this save replaces any earlier row
        // with id 1 rather than adding another.
        LastGetLoginFreeCoin.id = 1;
        LastGetLoginFreeCoin.LastGetCoin = dt;
        LastGetLoginFreeCoin.save();



    }

    public static boolean HasTileOfAddFreeCoin()
    {
        LastGetLoginFreeCoin LastGetLoginFreeCoin =  new Select().from(LastGetLoginFreeCoin.class).executeSingle();

        if(LastGetLoginFreeCoin==null) {
            LastGetLoginFreeCoin = new LastGetLoginFreeCoin();
            LastGetLoginFreeCoin.id = 1;
            // Seeding with the current time means the very first call returns false, since now is
            // not older than one day ago.
            LastGetLoginFreeCoin.LastGetCoin = new Date();
            LastGetLoginFreeCoin.save();

        }


        Calendar cal = Calendar.getInstance();
        cal.setTime( new Date());

        cal.add(Calendar.DATE,-1);

        // Example: a last grant two days ago is earlier than now minus one day, so the timestamp
        // moves to now, is saved, and true is returned. A grant 20 hours ago returns false and
        // changes nothing.
        if(LastGetLoginFreeCoin.LastGetCoin.getTime()<cal.getTime().getTime())
        {
            LastGetLoginFreeCoin.LastGetCoin = new Date();
            LastGetLoginFreeCoin.save();
            return true;
        }
        else
            return false;




    }


}
