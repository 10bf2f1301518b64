/*
 * Reads the locally stored city table through ActiveAndroid queries, and every query keeps only
 * rows whose IsActive is true. Lookups by id or by exact StateCity return one row, or a derived id
 * or name, or a sentinel when nothing matches. The list methods return the active cities sorted by
 * StateCity, either as entities or as plain name lists headed by a first entry that is either
 * fixed or chosen by the caller. Jackson skips unknown JSON properties when filling these objects.
 */
package almetor.ir.bvasete.DB;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

@Table(name = "Citys", id = "_id")
@JsonIgnoreProperties(ignoreUnknown = true)
public class Citys extends Model {

    /**
     * id is separate from the _id primary key. Because it is unique with REPLACE on conflict,
     * saving a new object whose id already exists replaces the old row instead of failing.
     */
    @Column(name = "id",unique = true,onUniqueConflict = Column.ConflictAction.REPLACE,index = true)
    public long id;

    @Column(name = "StateCity")
    public String StateCity;


    @Column(name = "IsActive")
    public Boolean IsActive;


    public static Citys getCityById(Long id)
    {
        return new Select().from(Citys.class).where("IsActive = ?",true).where("id  = ?",id).executeSingle();
    }
    public static Citys getCityByName(String name)
    {
        return new Select().from(Citys.class).where("IsActive = ?",true).where("StateCity  = ?",name).executeSingle();
    }

    /**
     * Returns -1 when no active city has exactly this name, so callers must check for it before
     * using the value as a real id.
     */
    public static long GetCityIdByName(String name)
    {
        Citys c= new Select().from(Citys.class).where("IsActive = ?",true).where("StateCity  = ?",name).executeSingle();
        if(c==null)
            return -1;
        return c.id;
    }

    public static ArrayList<String> getAllCityName()
    {

        // The id > 0 filter drops rows whose id is zero or negative.
        List<Citys> Citys= new Select().from(Citys.class).where("IsActive = ?",true).where("id > ?",0).orderBy("StateCity").execute();
        ArrayList<String> list=new ArrayList<>();
        // The fixed label sits at index 0, so the city at sorted position i ends up at index i +
        // 1; with three active cities the list has four entries.
        list.add("لیست شهر ها");
        for (Citys c : Citys
                ) {
            list.add(c.StateCity);
        }

        return list;
    }

    public static ArrayList<String> getAllCityName(String  FirstItems)
    {

        List<Citys> Citys= new Select().from(Citys.class).where("IsActive = ?",true).where("id > ?",0).orderBy("StateCity").execute();
        ArrayList<String> list=new ArrayList<>();
        // Same as the no-argument overload, except that the caller supplies the index-0 entry.
        list.add(FirstItems);
        for (Citys c : Citys
                ) {
            list.add(c.StateCity);
        }

        return list;
    }

    public static String GetCitysNameById(long id)
    {
        Citys c= new Select().from(Citys.class).where("IsActive = ?",true).where("id  = ?",id).executeSingle();
        if(c==null)
            return null;

        return c.StateCity;
    }

    public static List<Citys> getAllCityName2()
    {

        List<Citys> Citys= new Select().from(Citys.class).where("IsActive = ?",true).where("id > ?",0).orderBy("StateCity").execute();

        return  Citys;
    }

    public static  List<Citys> getAllCityByStateCitysName(String StateCitys)
    {
        // Matches StateCity by substring, so "ab" finds any active city whose name contains it
        // anywhere, not only exact matches.
        return new Select().from(Citys.class).where("IsActive = ?",true).where("StateCity like ?","%" + StateCitys + "%").execute();
    }
}
