package pager;

public class WorksOpenFlag {
}
