package app.ads;

import com.ht.adsdk.example.StartExample;

/**
 * The start, as the README runs it: the example host app against the backend stand-in.
 */
public class StartTest extends StartExample {
}
