package account;

public class DetailPreloader {
}
