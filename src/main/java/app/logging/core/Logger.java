package app.logging.core;

/** TEMP: minimal stand-in until h3small's Logger lands; only the member this branch calls. */
public class Logger {
    public static void d(String message, Object... args) {
        System.out.println(args.length == 0 ? message : String.format(message, args));
    }
}
