package appdata;

/**
 * One app of the maker's list, as stored in AppDatabase.
 */
public class Apppojo {
	public String no;
	public String name;
	public String link;
	public String image;
}
