/*
 * Plain pair of an Id and a Count, used as the element type of CustomerDetails.ratelist.
 */
package almetor.ir.bvasete.DB;

public class CustomerRatelist  {

    public int Id;
    public int Count;
}
