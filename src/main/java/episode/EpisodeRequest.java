package episode;

public class EpisodeRequest {
}
