# ViolinPlots R template. ViolinCalc.runCalc fills each FJ_ placeholder with one option of the
# plug-in's dialog and runs the script. It reads the sample's exported CSV and writes, beside
# resultCSV: resultCSV itself (a summary row per group and parameter), resultCSV.viDF.RData (the
# data, for the next run to build on), resultCSV.png (and .pdf) with the violin/box plots,
# resultCSV.HM.png, .1.html and .2.html with the heatmaps, and resultCSV.html with the stats table.
# Any error is written to Error_Message_from_R.txt in the output folder.

dataFile     <- "FJ_DATA_FILE_PATH"
sampleName   <- "FJ_SAMPLE_NAME"
parNames     <- c(FJ_PAR_NAMES)
applyOn      <- "FJ_APPLY_ON"      # RData file of the previous run in the output folder, or NONE
flipGraph    <- FJ_FLIP_GRAPH
trimViolin   <- FJ_TRIM
jitterOn     <- FJ_JITTER_ON
makePdf      <- FJ_PDF
darkTheme    <- FJ_DARK_THEME
overlay      <- FJ_OVERLAY
plotHeight   <- FJ_HEIGHT          # height of a panel, tenths of an inch
plotWidth    <- FJ_WIDTH1          # width of a panel, tenths of an inch
violinWidth  <- FJ_WIDTH2          # width of a violin or box, percent of its slot
legendSize   <- FJ_LEGEND_SIZE     # legend key size, lines
jitterSize   <- FJ_JITTER_SIZE     # dot size, percent
maxNameLen   <- FJ_MAX_NAME_LEN
jitterDisp   <- FJ_JITTER_DISP     # dot spread, percent of the slot
jitterDodge  <- FJ_JITTER_DODGE    # dodge width of grouped plots, percent of the slot
outFolder    <- "FJ_OUTS_FOLDER"
resultCSV    <- "FJ_CSV_OUPUT_FILE"
catPar       <- "FJ_CAT_PAR"
doViolin     <- FJ_VIOLIN
doBox        <- FJ_BOX
doStatTable  <- FJ_STAT_TABLE
doHeatmap    <- FJ_HEATMAP
doScaledHM   <- FJ_SCALED_HM
wsSampleName <- "FJ_WS_SAMPLE"
sampleURI    <- "FJ_SAMPLE_URI"
nodeName     <- "FJ_NODE_NAME"
grpByClust   <- FJ_GRP_BY_CLUST
statComp     <- FJ_STAT_COMP

errorFile <- file.path(outFolder, "Error_Message_from_R.txt")
cat("ViolinPlots:", nodeName, "on", wsSampleName, "(", sampleURI, ") from", dataFile, "\n")

# A column matches a parameter by its whole name or by the part before " :: ".
findColumn <- function(columns, par) {
    hit <- which(columns == par | sub(" :: .*$", "", columns) == par)
    if (length(hit) == 0) stop("Parameter '", par, "' is not in the data of ", sampleName)
    hit[1]
}

stars <- function(p) {
    if (is.na(p)) "ns" else if (p < 0.0001) "****" else if (p < 0.001) "***" else if (p < 0.01) "**" else if (p < 0.05) "*" else "ns"
}

htmlTable <- function(df, title, colours = NULL) {
    cells <- sapply(seq_len(nrow(df)), function(i) {
        tds <- sapply(seq_along(df), function(j) {
            value <- df[i, j]
            text <- if (is.numeric(value)) format(signif(value, 4)) else as.character(value)
            style <- if (!is.null(colours) && !is.na(colours[i, j])) paste0(" style=\"background:", colours[i, j], "\"") else ""
            paste0("<td", style, ">", text, "</td>")
        })
        paste0("<tr>", paste(tds, collapse = ""), "</tr>")
    })
    paste0("<html><head><meta charset=\"utf-8\"><title>", title, "</title></head><body><h3>", title,
           "</h3><p>", wsSampleName, " (", nodeName, ")</p><table border=\"1\" cellspacing=\"0\" cellpadding=\"4\"><tr>",
           paste0("<th>", names(df), "</th>", collapse = ""), "</tr>", paste(cells, collapse = "\n"), "</table></body></html>")
}

heatColours <- function(values) {
    palette <- colorRampPalette(c("#313695", "#FFFFBF", "#A50026"))(100)
    range <- max(values, na.rm = TRUE) - min(values, na.rm = TRUE)
    index <- if (range > 0) 1 + round(99 * (values - min(values, na.rm = TRUE)) / range) else rep(50, length(values))
    matrix(palette[index], nrow = nrow(values))
}

tryCatch({
    library(ggplot2)
    data <- read.csv(dataFile, check.names = FALSE)
    catColumn <- if (nchar(catPar) > 0) findColumn(names(data), catPar) else NA
    plotPars <- setdiff(parNames, if (is.na(catColumn)) character(0) else catPar)
    if (length(plotPars) == 0) stop("Select at least one parameter to plot besides the categorical one")

    category <- if (is.na(catColumn)) substr(wsSampleName, 1, maxNameLen) else as.character(data[[catColumn]])
    newDF <- do.call(rbind, lapply(plotPars, function(par) {
        data.frame(Sample = substr(wsSampleName, 1, maxNameLen), Category = category, Parameter = par,
                   Value = data[[findColumn(names(data), par)]], stringsAsFactors = FALSE)
    }))

    viDF <- newDF
    previous <- file.path(outFolder, applyOn)
    if (applyOn != "NONE" && file.exists(previous)) {
        load(previous)     # the previous run's viDF
        viDF <- rbind(viDF, newDF)
        cat("Added", wsSampleName, "to the data of", applyOn, "\n")
    }
    save(viDF, file = paste0(resultCSV, ".viDF.RData"))

    # Categories of several samples are told apart by their sample.
    multiSample <- length(unique(viDF$Sample)) > 1
    viDF$Group <- if (multiSample && !is.na(catColumn)) paste(viDF$Sample, viDF$Category) else viDF$Category
    ordered <- order(match(viDF$Sample, unique(viDF$Sample)), suppressWarnings(as.numeric(viDF$Category)), viDF$Category)
    viDF$Group <- factor(viDF$Group, levels = unique(viDF$Group[ordered]))
    viDF$Parameter <- factor(viDF$Parameter, levels = unique(viDF$Parameter))

    keys <- unique(viDF[, c("Group", "Parameter")])
    keys <- keys[order(keys$Parameter, keys$Group), ]
    summaryDF <- do.call(rbind, lapply(seq_len(nrow(keys)), function(k) {
        rows <- viDF$Group == keys$Group[k] & viDF$Parameter == keys$Parameter[k]
        v <- viDF$Value[rows]
        sampleRows <- viDF$Sample == viDF$Sample[rows][1] & viDF$Parameter == keys$Parameter[k]
        data.frame(Group = keys$Group[k], Parameter = keys$Parameter[k], Mean = mean(v), Median = median(v),
                   SD = sd(v), Min = min(v), Max = max(v), Count = length(v),
                   Frequency = 100 * length(v) / sum(sampleRows))
    }))
    write.csv(summaryDF, resultCSV, row.names = FALSE)

    if (doViolin || doBox) {
        nGroups <- nlevels(viDF$Group)
        slot <- violinWidth / 100
        byParameter <- overlay || grpByClust
        if (byParameter) {
            p <- ggplot(viDF, aes(x = Parameter, y = Value, fill = Group))
            place <- if (overlay) position_identity() else position_dodge(width = jitterDodge / 100)
        } else {
            p <- ggplot(viDF, aes(x = Group, y = Value, fill = Group)) + facet_wrap(~Parameter, scales = "free")
            place <- position_identity()
        }
        if (doViolin)
            p <- p + geom_violin(trim = trimViolin, scale = "width", width = slot, position = place,
                                 alpha = if (overlay) 0.4 else 0.8)
        if (doBox)
            p <- p + geom_boxplot(width = slot / if (doViolin) 4 else 1, position = place, outlier.shape = NA,
                                  alpha = if (doViolin) 1 else 0.8)
        if (jitterOn) {
            dots <- if (byParameter && !overlay)
                position_jitterdodge(jitter.width = jitterDisp / 100, dodge.width = jitterDodge / 100)
            else position_jitter(width = jitterDisp / 100, height = 0)
            p <- p + geom_point(position = dots, size = 0.5 * jitterSize / 100, alpha = 0.5, show.legend = FALSE)
        }
        if (statComp) {
            # Kruskal-Wallis for each parameter in its title; pairwise Mann-Whitney stars above
            # the groups of each panel.
            tests <- do.call(rbind, lapply(levels(viDF$Parameter), function(par) {
                sub <- viDF[viDF$Parameter == par, ]
                kw <- if (nlevels(droplevels(sub$Group)) > 1) kruskal.test(Value ~ Group, data = sub)$p.value else NA
                data.frame(Parameter = par, Label = paste0(par, "  (KW p = ", format(signif(kw, 3)), ")"))
            }))
            labels <- setNames(tests$Label, tests$Parameter)
            if (byParameter) {
                p <- p + scale_x_discrete(labels = labels)
            } else {
                p <- p + facet_wrap(~Parameter, scales = "free_y", labeller = as_labeller(labels))
                pairs <- if (nGroups > 1) combn(nGroups, 2) else matrix(nrow = 2, ncol = 0)
                marks <- do.call(rbind, lapply(levels(viDF$Parameter), function(par) {
                    sub <- viDF[viDF$Parameter == par, ]
                    top <- max(sub$Value); step <- (top - min(sub$Value)) / 12 + 1e-9
                    do.call(rbind, lapply(seq_len(ncol(pairs)), function(k) {
                        a <- sub$Value[as.integer(sub$Group) == pairs[1, k]]
                        b <- sub$Value[as.integer(sub$Group) == pairs[2, k]]
                        pv <- if (length(a) > 0 && length(b) > 0) suppressWarnings(wilcox.test(a, b)$p.value) else NA
                        data.frame(Parameter = factor(par, levels = levels(viDF$Parameter)), x1 = pairs[1, k],
                                   x2 = pairs[2, k], y = top + k * step, Stars = stars(pv))
                    }))
                }))
                if (!is.null(marks) && nrow(marks) > 0)
                    p <- p + geom_segment(data = marks, aes(x = x1, xend = x2, y = y, yend = y), inherit.aes = FALSE) +
                        geom_text(data = marks, aes(x = (x1 + x2) / 2, y = y, label = Stars), vjust = -0.2, inherit.aes = FALSE)
            }
        } else if (flipGraph) {
            p <- p + coord_flip()
        }
        p <- p + labs(title = if (length(unique(viDF$Sample)) > 1) paste(unique(viDF$Sample), collapse = " vs ") else wsSampleName,
                      x = if (byParameter) "Parameter" else if (is.na(catColumn)) "Sample" else catPar, y = "Value") +
            theme(legend.key.size = unit(legendSize, "lines"))
        if (darkTheme)
            p <- p + theme_dark() + theme(plot.background = element_rect(fill = "black"), text = element_text(colour = "white"),
                                          axis.text = element_text(colour = "white"),
                                          legend.background = element_rect(fill = "black"),
                                          legend.key.size = unit(legendSize, "lines"))
        panels <- if (byParameter) 1 else nlevels(viDF$Parameter)
        across <- if (byParameter) 1 else ceiling(sqrt(panels))
        down <- ceiling(panels / across)
        if (nGroups > 4)
            p <- p + theme(axis.text.x = element_text(angle = 30, hjust = 1))
        widthIn <- 1.5 + if (byParameter) max(plotWidth / 10, 0.5 * nGroups * nlevels(viDF$Parameter)) else across * max(plotWidth / 10, 0.8 * nGroups)
        ggsave(paste0(resultCSV, ".png"), p, width = widthIn, height = plotHeight / 10 * down, dpi = 100)
        if (makePdf)
            ggsave(paste0(resultCSV, ".pdf"), p, width = widthIn, height = plotHeight / 10 * down)
    }

    medians <- reshape(summaryDF[, c("Group", "Parameter", "Median")], idvar = "Group", timevar = "Parameter",
                       direction = "wide")
    names(medians) <- sub("^Median\\.", "", names(medians))
    if (doHeatmap) {
        hm <- ggplot(summaryDF, aes(x = Parameter, y = Group, fill = Median)) + geom_tile() +
            geom_text(aes(label = signif(Median, 3))) +
            scale_fill_gradient2(low = "#313695", mid = "#FFFFBF", high = "#A50026", midpoint = median(summaryDF$Median)) +
            labs(title = "Median per group", subtitle = wsSampleName)
        ggsave(paste0(resultCSV, ".HM.png"), hm, width = 3 + 1.2 * nlevels(viDF$Parameter),
               height = 1.5 + 0.5 * nlevels(viDF$Group), dpi = 100)
        values <- as.matrix(medians[, -1, drop = FALSE])
        writeLines(htmlTable(medians, "Median heatmap", cbind(NA, heatColours(values))), paste0(resultCSV, ".1.html"))
    }
    if (doScaledHM) {
        scaled <- medians
        for (j in seq_along(scaled)[-1]) {
            s <- sd(scaled[[j]])
            scaled[[j]] <- if (is.na(s) || s == 0) 0 * scaled[[j]] else (scaled[[j]] - mean(scaled[[j]])) / s
        }
        values <- as.matrix(scaled[, -1, drop = FALSE])
        writeLines(htmlTable(scaled, "Scaled median heatmap (each parameter scaled across groups)",
                             cbind(NA, heatColours(values))), paste0(resultCSV, ".2.html"))
    }
    if (doStatTable)
        writeLines(htmlTable(summaryDF, "Summary statistics"), paste0(resultCSV, ".html"))
    cat("ViolinPlots done:", resultCSV, "\n")
}, error = function(e) {
    writeLines(conditionMessage(e), errorFile)
    cat("ViolinPlots error:", conditionMessage(e), "\n")
})
