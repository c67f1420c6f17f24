// Stand-in for Basic4Android's DateUtils module: the project names it only as a field type.
package b4a.example;

public class dateutils {
}
