package renrerio.aclock.fre;

// The database helpers module: the other modules name it only as a field type.
public class dbutils {
}
