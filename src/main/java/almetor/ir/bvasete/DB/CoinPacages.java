/*
 * Keeps coin packages as ActiveAndroid rows, each with a Fee, a Coin amount, a Name, image text
 * and a TartibNamayesh position, and lists the active ones for callers.
 */
package almetor.ir.bvasete.DB;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@Table(name = "CoinPacages", id = "_id")
@JsonIgnoreProperties(ignoreUnknown = true)
public class CoinPacages extends Model {


    @Column(name = "id",unique = true,onUniqueConflict = Column.ConflictAction.REPLACE,index = true)
    public long id;

    @Column(name = "Fee")
    public long Fee;

    @Column(name = "Coin")
    public int Coin;

    @Column(name = "Name")
    public String Name;

    @Column(name = "ImageBinery")
    public String ImageBinery;

    @Column(name = "TartibNamayesh")
    public int TartibNamayesh;

    @Column(name = "IsActive")
    public Boolean IsActive;


    public static List<CoinPacages> GetAll()
    {
        // Only rows with IsActive true are returned, sorted ascending by TartibNamayesh; an empty
        // table gives an empty list.
        return new Select().from(CoinPacages.class).where("IsActive = ?",true).orderBy("TartibNamayesh").execute();
    }
}
