package pager;

public class PlayerPreparer {
}
