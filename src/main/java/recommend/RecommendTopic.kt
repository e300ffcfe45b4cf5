package recommend

/**
 * One recommended topic under the special-topic page: its id and its title, paired by index from
 * the topic service's answer.
 */
class RecommendTopic(val id: Int, val title: String)
