// Stand-in for mobile-ffmpeg (not served): runs the system's ffmpeg (Debian's /usr/bin/ffmpeg)
// with the command's arguments and returns its exit code (0 = success).
package com.arthenica.mobileffmpeg;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * This stub starts the system's ffmpeg as a separate process and discards its output, whereas
 * mobile-ffmpeg runs its bundled native library inside the app's own process.
 */
public class FFmpeg {
    public static final String BINARY = "/usr/bin/ffmpeg";

    /** Runs ffmpeg and waits for it; 255 when interrupted, 1 when it can't be started. */
    public static int execute(String command) {
        List<String> args = new ArrayList<>();
        args.add(BINARY);
        args.addAll(parseArguments(command));
        ProcessBuilder builder = new ProcessBuilder(args)
                .redirectInput(ProcessBuilder.Redirect.from(new File("/dev/null")))
                .redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.DISCARD);
        Process process;
        try {
            process = builder.start();
        } catch (IOException e) {
            return 1;
        }
        try {
            return process.waitFor();
        } catch (InterruptedException e) {
            process.destroy();
            Thread.currentThread().interrupt();
            return 255;
        }
    }

    /** Splits on spaces; text in double quotes is one argument, without its quotes. */
    static List<String> parseArguments(String command) {
        List<String> args = new ArrayList<>();
        StringBuilder current = new StringBuilder();
        boolean quoted = false;
        boolean inArgument = false;
        for (int i = 0; i < command.length(); i++) {
            char c = command.charAt(i);
            if (c == '"') {
                quoted = !quoted;
                inArgument = true;
            } else if (c == ' ' && !quoted) {
                if (inArgument) {
                    args.add(current.toString());
                    current.setLength(0);
                    inArgument = false;
                }
            } else {
                current.append(c);
                inArgument = true;
            }
        }
        if (inArgument) args.add(current.toString());
        return args;
    }
}
