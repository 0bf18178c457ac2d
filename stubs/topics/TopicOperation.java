// Stand-in for the messaging service's topic operation: a topic and what to do with it
// (1 = subscribe).
package topics;

public class TopicOperation {
    public final String topic;
    public final int operation;

    public TopicOperation(String topic, int operation) {
        this.topic = topic;
        this.operation = operation;
    }
}
