/*
 * Logs order views as ActiveAndroid rows of an OrderId and a CheckTime, and reads back the ten
 * most recent.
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

/**
 * No id column name is given here, so ActiveAndroid's default id column is used. Nothing makes
 * OrderId unique, so one order can appear in several rows.
 */
@Table(name = "LastTenHistory")
@JsonIgnoreProperties(ignoreUnknown = true)
public class LastTenHistory extends Model {

    @Column(name = "OrderId")
    public long  OrderId;

    @Column(name = "CheckTime")
    @JsonDeserialize(using = CustomDateDeserializer.class)
    public Date  CheckTime;


    public static List<LastTenHistory> GetLastTen(){

        // Returns the newest CheckTime first; with fewer than ten rows, all of them are returned.
        return new Select().from(LastTenHistory.class).orderBy("CheckTime DESC").limit(10).execute();
    }


}
